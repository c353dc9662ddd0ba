/*
 * Wraps the entity type a player is morphed into and lazily builds one mob of that type.
 * syncEntityWithPlayer copies the player's position, rotations and tick count onto such a mob, so
 * it stands and faces where the player does.
 */
package com.dalnevio.api.morph;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class MorphState {

    private final EntityType<?> type;
    private LivingEntity entity;

    public MorphState(EntityType<?> type) {
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** The mob, made once; the player's id on it keeps its own name tag hidden. */
    public LivingEntity getEntityInstance(Level level, Player player) {
        if (entity == null) {
            entity = (LivingEntity) type.create(level);
            entity.getPersistentData().putUUID("Morph_Player_ID", player.getUUID());
        }
        return entity;
    }

    public static void syncEntityWithPlayer(LivingEntity e, Player p) {
        e.setPos(p.getX(), p.getY(), p.getZ());
        // Previous-tick values are copied as well, because the game interpolates between old and
        // current values by the partial tick; without them the mob would be drawn sliding from
        // stale values.
        e.xo = p.xo;
        e.yo = p.yo;
        e.zo = p.zo;
        e.setYRot(p.getYRot());
        e.yRotO = p.yRotO;
        e.setXRot(p.getXRot());
        e.xRotO = p.xRotO;
        e.yBodyRot = p.yBodyRot;
        e.yBodyRotO = p.yBodyRotO;
        e.yHeadRot = p.yHeadRot;
        e.yHeadRotO = p.yHeadRotO;
        // A matching tickCount keeps tick-driven animation in step with the player.
        e.tickCount = p.tickCount;
    }
}
