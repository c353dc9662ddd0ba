// Stand-in for ModelPart: a part's cubes.
package net.minecraft.client.model.geom;

import com.dalnevio.client.render.ModelCapture;
import com.mojang.blaze3d.vertex.*;
import java.util.List;

public final class ModelPart {
    private final List<Cube> cubes;

    public ModelPart(Cube... cubes) { this.cubes = List.of(cubes); }

    /**
     * Uses the pose as given; the game's part first applies its own offset and rotation and also
     * draws its children.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        compile(poseStack.last(), buffer, packedLight, packedOverlay, -1);
    }

    private void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // The call that ModelPartMixin injects here in the game.
        if (ModelCapture.active != null) {
            ModelCapture.active.record(pose, cubes);
        }
        for (Cube c : cubes) {
            for (int i = 0; i < 24; i++) {
                buffer.addVertex(pose.pose(), i % 2 == 0 ? c.minX : c.maxX, i % 4 < 2 ? c.minY : c.maxY,
                        i % 8 < 4 ? c.minZ : c.maxZ).setLight(packedLight);
            }
        }
    }

    public static class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float x, float y, float z, float size) {
            minX = x; minY = y; minZ = z;
            maxX = x + size; maxY = y + size; maxZ = z + size;
        }
    }
}
