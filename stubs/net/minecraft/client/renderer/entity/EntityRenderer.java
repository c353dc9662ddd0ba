// Stand-in for the entity renderers: one plain renderer for every type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

public class EntityRenderer<T extends Entity> {
    public static final RenderType NAME_TAG = new RenderType(ResourceLocation.fromNamespaceAndPath("minecraft", "name_tag"));

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        if (entity instanceof Player p && NeoForge.EVENT_BUS.post(
                new RenderPlayerEvent.Pre(p, partialTick, poseStack, bufferSource, packedLight)).isCanceled()) {
            return;
        }
        for (var part : entity.getType().model) {
            part.render(poseStack, bufferSource.getBuffer(entity.getType().renderType), packedLight, 0);
        }
        // A tag is drawn unless the event forbids it; in the game a default answer still needs the
        // renderer's own name check.
        if (NeoForge.EVENT_BUS.post(new RenderNameTagEvent(entity)).canRender() != TriState.FALSE) {
            bufferSource.getBuffer(NAME_TAG).addVertex(0.0F, entity.getBbHeight(), 0.0F);
        }
    }
}
