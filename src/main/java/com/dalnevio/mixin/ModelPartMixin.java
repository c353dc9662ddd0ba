/*
 * Hooks the start of ModelPart.compile so that, while a ModelCapture is active, each part's pose
 * and cubes are recorded before any vertex is written.
 */
package com.dalnevio.mixin;

import com.dalnevio.client.render.ModelCapture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin {

    /**
     * Shadows the part's private cube list, which is passed on as is; ModelCapture.record copies
     * out the bounds.
     */
    @Shadow
    @Final
    private List<ModelPart.Cube> cubes;

    @Inject(method = "compile", at = @At("HEAD"))
    private void morph$capture(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                               int color, CallbackInfo ci) {
        if (ModelCapture.active != null) {
            ModelCapture.active.record(pose, cubes);
        }
    }
}
