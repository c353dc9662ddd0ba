/*
 * Drives the mod with a client level and a server level, each holding a local and a remote player
 * whose UUIDs match across the two. Frames are drawn into a recording buffer, whose contents are
 * summarised as text. Tests morph the remote player on the server, tick both levels and compare
 * those summaries; main prints a pig-to-chicken transition every four ticks.
 */
package com.dalnevio;

import static net.minecraft.world.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalnevio.api.morph.*;
import com.dalnevio.client.render.*;
import com.dalnevio.common.*;
import com.dalnevio.network.MorphNetwork.*;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.Test;

/** The example, playing the game's part, and the tests. */
class MorphTest {

    static {
        // Runs once per class: the mod's constructor and the posted payload event register the
        // attachment and the network handlers, and both handler classes join the game bus.
        IEventBus modBus = BusBuilder.builder().build();
        new Morph(modBus, new ModContainer());
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.register(MorphHandler.class);
        NeoForge.EVENT_BUS.register(MorphRenderHandler.class);
    }

    /**
     * The local player's cube (24 vertices) plus the remote player drawn as the pig's two cubes
     * (48), with two name tags.
     */
    static final String DRAWN_AS_PIG = "name_tag 2, pig 48, player 24";

    final Minecraft mc = new Minecraft();
    final Level client = new Level(), server = new Level();
    final Player local = new Player(client, UUID.randomUUID()), remote = new Player(client, UUID.randomUUID());
    final Player serverLocal = new Player(server, local.getUUID()), serverRemote = new Player(server, remote.getUUID());
    final PoseStack poseStack = new PoseStack();

    /**
     * JUnit makes a new instance for each test, so every test starts with fresh levels, and the
     * list of sent packets is emptied here.
     */
    MorphTest() {
        mc.player = local;
        mc.cameraEntity = local;
        PacketDistributor.clientPlayer = local;
        PacketDistributor.serverPlayer = serverLocal;
        PacketDistributor.SENT.clear();
    }

    MorphTest morph(EntityType<?> type) {
        // Goes through MorphHandler.setMorph on the server copy, so the client learns of the morph
        // only through the sync payload.
        MorphHandler.setMorph(serverRemote, new MorphState(type));
        return this;
    }

    MorphTest tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Client players tick before server players, and each tick fires the event that
            // advances any attached morph info.
            client.forEach(Player::tick);
            server.forEach(Player::tick);
        }
        return this;
    }

    /** Draws the client world's players: per texture, its vertex count, and its alpha when not opaque. */
    String frame() {
        RecordingBufferSource screen = new RecordingBufferSource();
        client.forEach(p -> mc.getEntityRenderDispatcher().getRenderer(p).render(p, 0, 0, poseStack, screen, 0));
        return describe(screen);
    }

    LivingEntity mob() {
        return MorphHandler.getMorphInfo(remote).nextState.getEntityInstance(client, remote);
    }

    static String describe(RecordingBufferSource screen) {
        // Folders and .png are stripped from the texture path, the first vertex's alpha is shown
        // only when it is below 255, and entries are sorted, as in "morphskin 48 at 102".
        return screen.entrySet().stream().map(e -> e.getKey().texture().path().replaceAll(".*/|\\.png", "") + " "
                + e.getValue().size() + (e.getValue().get(0) < 255 ? " at " + e.getValue().get(0) : ""))
                .sorted().collect(Collectors.joining(", "));
    }

    public static void main(String[] args) {
        MorphTest example = new MorphTest().morph(PIG).morph(CHICKEN);
        for (int tick = 0; tick <= MorphInfo.TRANSITION_TICKS; tick += 4, example.tick(4)) {
            System.out.println("Pig to chicken, tick " + tick + ": " + example.frame());
        }
    }

    @Test
    void playerWithoutDataIsDrawnAsAPlayerAndAskedForUntilAnswered() {
        // Morphed before the client tracked it: no sync.
        MorphHandler.getMorphInfo(serverRemote).setMorph(new MorphState(PIG));
        // With no data yet on the client, both players are drawn as 24-vertex player cubes.
        assertEquals("name_tag 2, player 48", frame());
        assertEquals(DRAWN_AS_PIG, frame());
        frame();
        RequestMorphInfo asked = new RequestMorphInfo(remote.getUUID());
        SyncMorphInfo answer = new SyncMorphInfo(remote.getUUID(), "minecraft:pig");
        // Payload records compare by value, so fresh copies match; after three frames the traffic
        // must be exactly two request-and-answer pairs, in order.
        assertEquals(List.of(asked, answer, asked, answer), PacketDistributor.SENT);
    }

    @Test
    void morphSetOnServerStartsATransitionOnTheClientThatTicksMoveOn() {
        morph(PIG).morph(CHICKEN).tick(2); // the pig, skinned at alpha 0.4
        assertEquals("morphskin 48 at 102, " + DRAWN_AS_PIG, morph(CHICKEN).frame()); // already shown: no restart
        // The client count is now 20 of 40, so progress is 0.5: the skin is fully opaque and only
        // the local player's name tag shows.
        tick(18);
        assertEquals("morphskin 72, name_tag 1, player 24", frame());
        // At count 38 progress is 0.95, and the alpha is back down to 0.4, or 102 of 255, over the
        // chicken.
        tick(18);
        assertEquals("chicken 48, morphskin 48 at 102, name_tag 2, player 24", frame());
    }

    @Test
    void riderOfTheFirstPersonCameraIsHiddenWithTheOptionOn() {
        // The remote player rides the local camera player, and the camera here is always in first
        // person.
        morph(PIG).remote.vehicle = local;
        MorphConfig.MORPH_DISABLE_RIDING_PLAYER_RENDER_IN_FIRST_PERSON.set(true);
        assertEquals("name_tag 1, player 24", frame());
        // Reset, because the config value is static and shared with the tests that run after this
        // one.
        MorphConfig.MORPH_DISABLE_RIDING_PLAYER_RENDER_IN_FIRST_PERSON.set(false);
        assertEquals(DRAWN_AS_PIG, frame());
    }

    @Test
    void morphMobHasANameTagOnlyWhileDrawnAsTheMorph() {
        assertEquals(DRAWN_AS_PIG, morph(PIG).frame());
        RecordingBufferSource alone = new RecordingBufferSource();
        // Drawn by a plain renderer outside the morph path, the same mob gets no name tag.
        new EntityRenderer<LivingEntity>().render(mob(), 0, 0, poseStack, alone, 0);
        assertEquals("pig 48", describe(alone));
    }

    @Test
    void throwingRendererIsUnwoundAndLoggedOncePerMobType() {
        // This pig renderer draws, then leaves a pushed pose behind and throws.
        mc.getEntityRenderDispatcher().put(PIG, new EntityRenderer<LivingEntity>() {
            public void render(LivingEntity e, float yaw, float partialTick, PoseStack poseStack,
                               MultiBufferSource buffers, int light) {
                super.render(e, yaw, partialTick, poseStack, buffers, light);
                poseStack.pushPose();
                throw new IllegalStateException();
            }
        });
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        morph(PIG).frame();
        assertEquals(DRAWN_AS_PIG, frame());
        System.setErr(err);
        // The pushes must have been unwound, leaving only the root pose.
        assertTrue(poseStack.clear());
        // Two pieces means the message appeared exactly once across both frames.
        assertEquals(2, log.toString().split("threw while drawing").length);
        ModelCapture outer = ModelCapture.active = new ModelCapture();
        // A capture run inside another must return its own two parts, the pig's, and leave the
        // outer capture active afterwards.
        assertEquals(2, MorphRenderHandler.capture(mob(), remote, poseStack, 0, 0).parts.size());
        assertSame(outer, ModelCapture.active);
        ModelCapture.active = null;
    }
}
