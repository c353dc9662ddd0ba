package com.dalnevio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dalnevio.api.morph.MorphInfo;
import com.dalnevio.api.morph.MorphState;
import com.dalnevio.common.MorphConfig;
import com.dalnevio.common.MorphHandler;
import com.dalnevio.network.MorphNetwork;
import com.dalnevio.registry.MorphAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client-only player render override: draws the morph entity in place of the
 * player, and during a transition overlays or blends the morph skin over the
 * previous and next morph entities.
 *
 * <p>Every frame is produced by the morph entity's own {@link EntityRenderer};
 * transition geometry is taken from that renderer through a
 * {@link ModelCapture#active capture context}.</p>
 */
@EventBusSubscriber(modid = "morph", value = Dist.CLIENT)
public final class MorphRenderHandler {

    /**
     * The skin is drawn with plain texture coordinates starting at the texture's top-left corner,
     * scaled by box size against a 64-unit layout.
     */
    public static final ResourceLocation MORPH_SKIN = ResourceLocation
            .fromNamespaceAndPath("morph", "textures/skin/morphskin.png");

    /**
     * Reentrancy guard: while a morph is being drawn, nested player render
     * events are left alone instead of being replaced again.
     */
    public static boolean isRenderingMorph = false;


    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre e) {
        // A player render fired while a morph is being drawn goes through untouched, so a morph
        // draw never replaces itself again.
        if (isRenderingMorph) {
            return;
        }
        Player target = e.getEntity();
        // A remote player with no morph data yet is drawn as a normal player, and a request is
        // sent on every such frame until data is attached.
        if (!target.hasData(MorphAttachments.MORPH_INFO)
                && target != Minecraft.getInstance().player) {
            requestInfo(target);
            return;
        }
        MorphInfo info = MorphHandler.getMorphInfo(target);
        // Once data exists, a remote player's info is requested one more time; the flag keeps that
        // to once. The local player is never requested.
        if (!info.requested && target != Minecraft.getInstance().player) {
            requestInfo(target);
            info.requested = true;
        }
        if (!info.isMorphed()) {
            return;
        }

        // Optionally hide a morphed player riding the first-person camera entity.
        Minecraft mc = Minecraft.getInstance();
        // Cancelling without drawing hides the rider entirely: neither the vanilla player nor the
        // morph is drawn.
        if (MorphConfig.MORPH_DISABLE_RIDING_PLAYER_RENDER_IN_FIRST_PERSON.get()
                && mc.options.getCameraType().isFirstPerson()
                && mc.getCameraEntity() != null
                && target.isPassengerOfSameVehicle(mc.getCameraEntity())
                && target.getVehicle() == mc.getCameraEntity()) {
            e.setCanceled(true);
            return;
        }
        // Cancel the vanilla player draw; the morph is drawn in its place.
        e.setCanceled(true);

        renderMorph(info, target, e.getPoseStack(), e.getMultiBufferSource(),
                e.getPackedLight(), e.getPartialTick());
    }

    private static void requestInfo(Player target) {
        PacketDistributor.sendToServer(new MorphNetwork.RequestMorphInfo(target.getUUID()));
    }

    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent e) {
        // Entities tagged with a morph player id get no vanilla nametag,
        // except while a morph itself is being drawn.
        if (e.getEntity() instanceof LivingEntity living) {
            boolean isHologram = living.getPersistentData().hasUUID("Morph_Player_ID");
            if (isHologram && !isRenderingMorph) {
                e.setCanRender(TriState.FALSE);
            }
        }
    }

    // ------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------

    public static void renderMorph(MorphInfo info, Player target, PoseStack poseStack,
                                   MultiBufferSource bufferSource, int packedLight,
                                   float partialTick) {
        // Cleared in finally so a throwing draw cannot leave every later player render skipped.
        isRenderingMorph = true;
        try {
            float progress = info.getMorphProgress(partialTick);
            MorphState nextState = info.nextState;
            MorphState prevState = info.prevState;

            // No previous state, or a finished transition: only the current morph is drawn.
            if (prevState == null || progress >= 1.0F) {
                LivingEntity e = nextState.getEntityInstance(target.level(), target);
                renderEntity(e, target, poseStack, bufferSource, packedLight, partialTick);
                return;
            }

            // ===== Transition phase =====
            if (progress < 0.125F) {
                // First eighth of the transition (progress below 0.125): the old morph is drawn
                // normally with the morph skin over it at the skin alpha.
                LivingEntity e = prevState.getEntityInstance(target.level(), target);
                renderEntity(e, target, poseStack, bufferSource, packedLight, partialTick);
                ModelCapture cap = capture(e, target, poseStack, packedLight, partialTick);
                drawCapture(cap, bufferSource, packedLight, info.getMorphSkinAlpha(partialTick));
            } else if (progress > 0.875F) {
                // Last eighth (progress above 0.875): the same, over the new morph.
                LivingEntity e = nextState.getEntityInstance(target.level(), target);
                renderEntity(e, target, poseStack, bufferSource, packedLight, partialTick);
                ModelCapture cap = capture(e, target, poseStack, packedLight, partialTick);
                drawCapture(cap, bufferSource, packedLight, info.getMorphSkinAlpha(partialTick));
            } else {
                // Middle band: both morphs' captured parts are blended into
                // each other, drawn with the morph skin only.
                LivingEntity a = prevState.getEntityInstance(target.level(), target);
                LivingEntity b = nextState.getEntityInstance(target.level(), target);
                // Neither entity is drawn to the screen here; both captures render into discarding
                // buffers, so only the blend is visible.
                ModelCapture ca = capture(a, target, poseStack, packedLight, partialTick);
                ModelCapture cb = capture(b, target, poseStack, packedLight, partialTick);
                // The blend factor is the sine-shaped transition progress, not the raw progress.
                drawBlend(ca, cb, a, b, poseStack, bufferSource, packedLight,
                        info.getTransitionProgressSine(partialTick));
            }
        } finally {
            isRenderingMorph = false;
        }
    }

    public static void renderEntity(LivingEntity e, Player target, PoseStack poseStack,
                                    MultiBufferSource bufferSource, int packedLight,
                                    float partialTick) {
        // Sync before rendering so the morph entity takes the player's position and state for this
        // frame.
        MorphState.syncEntityWithPlayer(e, target);
        @SuppressWarnings({"unchecked", "rawtypes"})
        EntityRenderer renderer = Minecraft.getInstance()
                .getEntityRenderDispatcher().getRenderer(e);
        // Body yaw is interpolated between the player's last and current tick, e.g. 10° to 20° at
        // partialTick 0.5 gives 15°.
        float bodyYaw = Mth.lerp(partialTick, target.yRotO, target.getYRot());
        SafeRender.run(poseStack, e, "a morph", () ->
                renderer.render(e, bodyYaw, partialTick, poseStack, bufferSource, packedLight));
    }

    // ------------------------------------------------------------------
    // Mid-transition capture & replay
    // ------------------------------------------------------------------

    /**
     * Runs the morph entity's own renderer once with {@link ModelCapture#active}
     * set to a fresh capture, sending all vertex output to a discarding buffer
     * source, and returns what was captured.
     */
    public static ModelCapture capture(LivingEntity e, Player target, PoseStack poseStack,
                                       int packedLight, float partialTick) {
        ModelCapture cap = new ModelCapture();
        // The outer capture is saved and restored, so a capture started inside another leaves the
        // outer one active afterwards.
        ModelCapture previous = ModelCapture.active;
        ModelCapture.active = cap;
        try {
            MorphState.syncEntityWithPlayer(e, target);
            @SuppressWarnings({"unchecked", "rawtypes"})
            EntityRenderer renderer = Minecraft.getInstance()
                    .getEntityRenderDispatcher().getRenderer(e);
            float bodyYaw = Mth.lerp(partialTick, target.yRotO, target.getYRot());
            // The push/pop pair keeps the renderer's own transforms from leaking into the caller's
            // pose stack.
            poseStack.pushPose();
            SafeRender.run(poseStack, e, "a morph transition", () ->
                    renderer.render(e, bodyYaw, partialTick, poseStack,
                            NULL_BUFFERS, packedLight));
            poseStack.popPose();
        } catch (Throwable t) {
            // Return whatever was captured so far.
        } finally {
            ModelCapture.active = previous;
        }
        // May hold no parts, or only some, if the renderer threw partway.
        return cap;
    }

    /**
     * The lambda reads NULL_CONSUMER only when called, so it is already set even though it is
     * declared below.
     */
    private static final MultiBufferSource NULL_BUFFERS =
            rt -> MorphRenderHandler.NULL_CONSUMER;

    /**
     * Every call returns the same object so chained vertex calls keep working, and nothing is
     * stored.
     */
    private static final VertexConsumer NULL_CONSUMER = new VertexConsumer() {
        @Override public VertexConsumer addVertex(float x, float y, float z) { return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    };

    /** Amount each box is grown by on every side before drawing. */
    private static final float INFLATE = 0.002F;

    /** Replay a capture as textured cubes: every part, in the renderer's pose. */
    public static void drawCapture(ModelCapture cap, MultiBufferSource bufferSource,
                                   int packedLight, float alpha) {
        // At or below this threshold the byte alpha is 0 anyway, e.g. 0.003 × 255 = 0.765, which
        // casts to 0; skipping saves the buffer work.
        if (alpha <= 0.003F) {
            return;
        }
        // A translucent render type, so the partial skin alpha blends over the entity drawn just
        // before.
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(MORPH_SKIN));
        for (ModelCapture.Part part : cap.parts) {
            for (ModelCapture.Box box : part.boxes()) {
                drawBox(buffer, part.pose(), part.normal(), box, packedLight, alpha);
            }
        }
    }

    /**
     * Draw two morphs' parts morphing into each other: part {@code i} of one is
     * lerped onto part {@code i} of the other, box by box, by {@code t}.
     *
     * <p>Missing parts are padded with empty parts at the entity's mid-height;
     * where one side has fewer boxes, the missing box is the other side's box
     * collapsed to its centre.</p>
     */
    private static void drawBlend(ModelCapture a, ModelCapture b, LivingEntity ea,
                                  LivingEntity eb, PoseStack poseStack,
                                  MultiBufferSource bufferSource, int packedLight, float t) {
        // Parts are paired by index, so both lists are padded to the longer length.
        int n = Math.max(a.parts.size(), b.parts.size());
        List<ModelCapture.Part> pa = pad(a.parts, n, poseStack, ea.getBbHeight() / 2.0F);
        List<ModelCapture.Part> pb = pad(b.parts, n, poseStack, eb.getBbHeight() / 2.0F);
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(MORPH_SKIN));
        for (int i = 0; i < n; i++) {
            ModelCapture.Part x = pa.get(i);
            ModelCapture.Part y = pb.get(i);
            // JOML lerp writes into the new matrix, leaving both parts' matrices unchanged; padded
            // parts rely on this.
            Matrix4f pose = x.pose().lerp(y.pose(), t, new Matrix4f());
            Matrix3f normal = x.normal().lerp(y.normal(), t, new Matrix3f());
            // A side that runs out of boxes uses the other side's box
            // collapsed to its centre point.
            int boxes = Math.max(x.boxes().size(), y.boxes().size());
            for (int j = 0; j < boxes; j++) {
                ModelCapture.Box bx = j < x.boxes().size()
                        ? x.boxes().get(j)
                        : collapse(y.boxes().get(j));
                ModelCapture.Box by = j < y.boxes().size()
                        ? y.boxes().get(j)
                        : collapse(x.boxes().get(j));
                // Blended boxes are drawn fully opaque.
                drawBox(buffer, pose, normal, bx.lerp(by, t), packedLight, 1.0F);
            }
        }
    }

    /** A box at its own centre — the empty version of that shape. */
    private static ModelCapture.Box collapse(ModelCapture.Box b) {
        // For example, box (0,0,0)–(4,6,2) collapses to the point (2,3,1), so a box with no
        // partner grows out of, or shrinks into, its centre.
        float cx = (b.minX() + b.maxX()) / 2.0F;
        float cy = (b.minY() + b.maxY()) / 2.0F;
        float cz = (b.minZ() + b.maxZ()) / 2.0F;
        return new ModelCapture.Box(cx, cy, cz, cx, cy, cz);
    }

    /**
     * Pads {@code parts} up to {@code n} entries with box-less parts placed at
     * {@code midHeight} above the current pose.
     */
    private static List<ModelCapture.Part> pad(List<ModelCapture.Part> parts, int n,
                                               PoseStack poseStack, float midHeight) {
        List<ModelCapture.Part> out = new ArrayList<>(parts);
        if (out.size() < n) {
            // A copy of the current top pose, raised by half the entity height, e.g. 1.8 / 2 = 0.9
            // block units.
            Matrix4f mid = new Matrix4f(poseStack.last().pose())
                    .translate(0.0F, midHeight, 0.0F);
            Matrix3f nm = new Matrix3f(poseStack.last().normal());
            while (out.size() < n) {
                // Every padded entry shares this one matrix pair; nothing in this class writes
                // into it.
                out.add(new ModelCapture.Part(mid, nm, List.of()));
            }
        }
        return out;
    }

    /** Emit one box's six faces through a pose, UVs from the skin layout. */
    private static void drawBox(VertexConsumer buffer, Matrix4f pose, Matrix3f normal,
                                ModelCapture.Box b, int packedLight, float alpha) {
        // Box coordinates are in model pixels and are divided by 16 to give blocks. INFLATE grows
        // each side by 0.002 pixels (0.000125 blocks), so the skin's faces lie just outside the
        // faces the entity renderer drew at the same place.
        float x0 = (b.minX() - INFLATE) / 16.0F;
        float y0 = (b.minY() - INFLATE) / 16.0F;
        float z0 = (b.minZ() - INFLATE) / 16.0F;
        float x1 = (b.maxX() + INFLATE) / 16.0F;
        float y1 = (b.maxY() + INFLATE) / 16.0F;
        float z1 = (b.maxZ() + INFLATE) / 16.0F;

        // Clamped so an alpha above 1 cannot wrap past 255.
        int a = Mth.clamp((int) (alpha * 255.0F), 0, 255);
        // For example, a box 8 pixels wide gives su = 0.125.
        float su = (b.maxX() - b.minX()) / 64.0F; // texture-space cube size
        float sv = (b.maxY() - b.minY()) / 64.0F;
        float sw = (b.maxZ() - b.minZ()) / 64.0F;

        // Each face takes its UV span from its own two axes: Y faces use X and Z, Z faces use X
        // and Y, and X faces use Z and Y.
        quad(buffer, pose, normal, packedLight, a,  0,-1, 0, x0,y0,z0, x1,y0,z0, x1,y0,z1, x0,y0,z1, su, sw); // -Y
        quad(buffer, pose, normal, packedLight, a,  0, 1, 0, x0,y1,z1, x1,y1,z1, x1,y1,z0, x0,y1,z0, su, sw); // +Y
        quad(buffer, pose, normal, packedLight, a,  0, 0,-1, x1,y0,z0, x0,y0,z0, x0,y1,z0, x1,y1,z0, su, sv); // -Z
        quad(buffer, pose, normal, packedLight, a,  0, 0, 1, x0,y0,z1, x1,y0,z1, x1,y1,z1, x0,y1,z1, su, sv); // +Z
        quad(buffer, pose, normal, packedLight, a, -1, 0, 0, x0,y0,z0, x0,y0,z1, x0,y1,z1, x0,y1,z0, sw, sv); // -X
        quad(buffer, pose, normal, packedLight, a,  1, 0, 0, x1,y0,z1, x1,y0,z0, x1,y1,z0, x1,y1,z1, sw, sv); // +X
    }

    private static void quad(VertexConsumer r, Matrix4f pose, Matrix3f normal, int packedLight,
                             int alpha, float nx, float ny, float nz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz,
                             float su, float sv) {
        // The normal matrix may scale, so the transformed normal is normalized again.
        Vector3f n = normal.transform(new Vector3f(nx, ny, nz)).normalize();
        // White vertex colour leaves the skin texture's colours unchanged; every vertex gets the
        // same alpha, light and no overlay.
        r.addVertex(pose, ax, ay, az).setColor(255, 255, 255, alpha).setUv(0, sv)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(n.x, n.y, n.z);
        r.addVertex(pose, bx, by, bz).setColor(255, 255, 255, alpha).setUv(su, sv)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(n.x, n.y, n.z);
        r.addVertex(pose, cx, cy, cz).setColor(255, 255, 255, alpha).setUv(su, 0)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(n.x, n.y, n.z);
        r.addVertex(pose, dx, dy, dz).setColor(255, 255, 255, alpha).setUv(0, 0)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(n.x, n.y, n.z);
    }

    private MorphRenderHandler() {}
}
