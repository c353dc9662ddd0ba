/*
 * Defines and handles two payloads that keep each client's view of morphs in step. A client asks
 * for a player's morph with RequestMorphInfo, and the server answers with SyncMorphInfo; the
 * server also pushes SyncMorphInfo whenever a morph is set. A morph travels only as its entity
 * type id, so each client builds its own MorphState and mob.
 */
package com.dalnevio.network;

import com.dalnevio.api.morph.MorphInfo;
import com.dalnevio.api.morph.MorphState;
import com.dalnevio.common.MorphHandler;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class MorphNetwork {

    /**
     * Sent from client to server, carrying only the UUID of the player whose morph is wanted.
     */
    public record RequestMorphInfo(UUID player) implements CustomPacketPayload {
        public static final Type<RequestMorphInfo> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("morph", "request_morph_info"));
        public static final StreamCodec<FriendlyByteBuf, RequestMorphInfo> STREAM_CODEC = CustomPacketPayload
                .codec((p, buf) -> buf.writeUUID(p.player()), buf -> new RequestMorphInfo(buf.readUUID()));

        @Override
        public Type<RequestMorphInfo> type() {
            return TYPE;
        }
    }

    /** {@code morph} is the mob's entity type id, or "" for none. */
    public record SyncMorphInfo(UUID player, String morph) implements CustomPacketPayload {
        public static final Type<SyncMorphInfo> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("morph", "sync_morph_info"));
        public static final StreamCodec<FriendlyByteBuf, SyncMorphInfo> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> {
                    buf.writeUUID(p.player());
                    buf.writeUtf(p.morph());
                }, buf -> new SyncMorphInfo(buf.readUUID(), buf.readUtf()));

        public static SyncMorphInfo of(Player player, MorphState state) {
            // The id is the type's registry key, for example minecraft:pig for the pig, which
            // onSync parses back into the type.
            return new SyncMorphInfo(player.getUUID(),
                    state == null ? "" : BuiltInRegistries.ENTITY_TYPE.getKey(state.getType()).toString());
        }

        @Override
        public Type<SyncMorphInfo> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent e) {
        // This is the version string both ends must agree on for these payloads to be accepted.
        e.registrar("1")
                .playToServer(RequestMorphInfo.TYPE, RequestMorphInfo.STREAM_CODEC, MorphNetwork::onRequest)
                .playToClient(SyncMorphInfo.TYPE, SyncMorphInfo.STREAM_CODEC, MorphNetwork::onSync);
    }

    private static void onRequest(RequestMorphInfo msg, IPayloadContext context) {
        // The player is looked up in the requester's own level, so a player in another level, or
        // one who has left, gets no reply.
        Player player = context.player().level().getPlayerByUUID(msg.player());
        if (player != null) {
            // Only the asker gets the reply, which carries the server's current morph;
            // getMorphInfo attaches empty info to a player that has none, so the answer is then
            // unmorphed.
            context.reply(SyncMorphInfo.of(player, MorphHandler.getMorphInfo(player).nextState));
        }
    }

    // The morph already shown starts no transition.
    private static void onSync(SyncMorphInfo msg, IPayloadContext context) {
        Player player = context.player().level().getPlayerByUUID(msg.player());
        if (player == null) {
            return;
        }
        MorphInfo info = MorphHandler.getMorphInfo(player);
        // Entity types are registry singletons, so the reference comparison below tells whether
        // the shown morph changes.
        EntityType<?> type = msg.morph().isEmpty()
                ? null : BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(msg.morph()));
        if (type != (info.nextState == null ? null : info.nextState.getType())) {
            // For example, while a pig is shown, a sync of minecraft:pig does nothing,
            // minecraft:chicken starts a pig-to-chicken transition, and an empty id starts the
            // pig's way back to the player.
            info.setMorph(type == null ? null : new MorphState(type));
        }
    }

    private MorphNetwork() {}
}
