// Stand-in for the screen: the alpha of each vertex drawn, per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;

public class RecordingBufferSource extends HashMap<RenderType, List<Integer>> implements MultiBufferSource {
    public VertexConsumer getBuffer(RenderType renderType) {
        List<Integer> out = computeIfAbsent(renderType, t -> new ArrayList<>());
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { out.add(255); return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { out.set(out.size() - 1, a); return this; }
        };
    }
}
