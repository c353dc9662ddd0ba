/*
 * While a capture is active, records the transform and box bounds of every model part drawn, so
 * that a model's shape can be read back as boxes. Box.lerp blends two boxes component by component
 * to give in-between shapes.
 */
package com.dalnevio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class ModelCapture {

    /**
     * While non-null, every model part drawn anywhere appends to this capture; the test expects a
     * capture to restore the previous value afterwards.
     */
    public static ModelCapture active;

    public final List<Part> parts = new ArrayList<>();

    public record Part(Matrix4f pose, Matrix3f normal, List<Box> boxes) {}

    public record Box(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        public Box lerp(Box o, float t) {
            // At t = 0 this gives this box and at t = 1 it gives o; for example, minX going from
            // -4 to -2 at t = 0.5 gives -3.
            return new Box(Mth.lerp(t, minX, o.minX), Mth.lerp(t, minY, o.minY), Mth.lerp(t, minZ, o.minZ),
                    Mth.lerp(t, maxX, o.maxX), Mth.lerp(t, maxY, o.maxY), Mth.lerp(t, maxZ, o.maxZ));
        }
    }

    /** The pose is copied, as the renderer goes on changing it. */
    public void record(PoseStack.Pose pose, List<ModelPart.Cube> cubes) {
        List<Box> boxes = new ArrayList<>();
        for (ModelPart.Cube c : cubes) {
            boxes.add(new Box(c.minX, c.minY, c.minZ, c.maxX, c.maxY, c.maxZ));
        }
        parts.add(new Part(new Matrix4f(pose.pose()), new Matrix3f(pose.normal()), boxes));
    }
}
