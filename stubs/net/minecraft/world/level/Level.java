// Stand-in for the worlds.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.world.entity.player.Player;

public class Level extends ArrayList<Player> {
    public Player getPlayerByUUID(UUID id) {
        return stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }
}
