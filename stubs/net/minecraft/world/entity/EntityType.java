// Stand-in for the entity types.
package net.minecraft.world.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.ModelPart.Cube;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            new EntityType<>("player", 1.8F, new ModelPart(new Cube(-4, 0, -4, 8)));
    public static final EntityType<LivingEntity> PIG =
            new EntityType<>("pig", 0.9F, new ModelPart(new Cube(-4, 4, -14, 8)), new ModelPart(new Cube(-5, 0, -8, 10)));
    public static final EntityType<LivingEntity> CHICKEN =
            new EntityType<>("chicken", 0.7F, new ModelPart(new Cube(-2, 6, -2, 4), new Cube(-1, 7, -4, 2)));

    public final float height;
    public final ModelPart[] model;
    public final RenderType renderType;

    private EntityType(String name, float height, ModelPart... model) {
        this.height = height;
        this.model = model;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        renderType = RenderType.entityCutoutNoCull(id);
        net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.put(id, this);
    }

    /**
     * Always yields a new LivingEntity here; the game's create builds the type's own class and can
     * return null.
     */
    public T create(net.minecraft.world.level.Level level) { return (T) new LivingEntity(this, level); }
}
