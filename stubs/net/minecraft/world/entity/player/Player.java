// Stand-in for Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    public Player(Level level, java.util.UUID uuid) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        level.add(this);
    }

    public void tick() {
        // Posts only Post; the game also posts Pre.
        tickCount++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
