// Stand-in for the game client.
package net.minecraft.client;

import java.util.*;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.*;

public class Minecraft {
    private static Minecraft instance;
    public net.minecraft.world.entity.player.Player player;
    public Entity cameraEntity;
    public final Options options = new Options();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();

    public Minecraft() { instance = this; }
    public static Minecraft getInstance() { return instance; }
    public Entity getCameraEntity() { return cameraEntity; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return dispatcher; }

    public static class Options {
        /**
         * Always first person here; the game returns the camera mode the player has chosen.
         */
        public CameraType getCameraType() { return CameraType.FIRST_PERSON; }
    }

    public enum CameraType {
        FIRST_PERSON;

        public boolean isFirstPerson() { return this == FIRST_PERSON; }
    }

    public static class EntityRenderDispatcher extends HashMap<EntityType<?>, EntityRenderer<?>> {
        public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
            return (EntityRenderer<? super T>) getOrDefault(entity.getType(), new EntityRenderer<>());
        }
    }
}
