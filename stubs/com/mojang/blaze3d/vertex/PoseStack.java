// Stand-in for PoseStack: each push adds a new Pose object.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f(), new Matrix3f())));

    public void pushPose() { poses.add(new Pose(new Matrix4f(last().pose()), new Matrix3f(last().normal()))); }
    public void popPose() { poses.removeLast(); }
    public Pose last() { return poses.getLast(); }
    public boolean clear() { return poses.size() == 1; }

    public record Pose(Matrix4f pose, Matrix3f normal) {}
}
