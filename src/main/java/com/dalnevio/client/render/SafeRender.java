package com.dalnevio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalnevio.Morph;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Runs morph render calls so that an exception thrown by another renderer
 * does not take down the frame or leave the pose stack pushed.
 */
public final class SafeRender {

    private static final Set<EntityType<?>> LOGGED = new HashSet<>();

    /**
     * Draw via {@code draw}, popping the pose stack back to the pose that was
     * on top before the call if the draw throws. The error is logged once per
     * entity type.
     *
     * @return whether the draw completed without throwing
     */
    public static boolean run(PoseStack ps, LivingEntity entity, String what, Runnable draw) {
        // This is the pose a throwing draw is unwound to.
        PoseStack.Pose top = ps.last();
        try {
            draw.run();
            return true;
        } catch (Throwable t) {
            // Pops only what the draw left pushed. Once clear() reports a single pose left, that
            // base pose is never popped.
            while (ps.last() != top && !ps.clear()) {
                ps.popPose();
            }
            // add returns false for a type already seen, so each mob type's failure is logged
            // once.
            if (LOGGED.add(entity.getType())) {
                Morph.LOGGER.error("Morph: the renderer for {} threw while drawing {}; skipping it (logged once per mob type)",
                        BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), what, t);
            }
            return false;
        }
    }

    private SafeRender() {}
}
