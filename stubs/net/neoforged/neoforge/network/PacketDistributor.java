// Stand-in for PacketDistributor: one client, tracking every player.
package net.neoforged.neoforge.network;

import java.util.*;
import java.util.function.BiConsumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PacketDistributor {
    public static Player clientPlayer, serverPlayer;
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();
    public static final Map<Object, BiConsumer<CustomPacketPayload, IPayloadContext>> HANDLERS = new HashMap<>();

    public static void sendToServer(CustomPacketPayload payload) { deliver(payload, serverPlayer); }

    public static void sendToPlayersTrackingEntityAndSelf(net.minecraft.world.entity.Entity e, CustomPacketPayload payload) {
        deliver(payload, clientPlayer);
    }

    /**
     * The handler runs at once on the caller's thread, unlike NeoForge, which sends the payload
     * over the network to the other side.
     */
    private static void deliver(CustomPacketPayload payload, Player to) {
        HANDLERS.get(payload.type()).accept(payload, new IPayloadContext() {
            public Player player() { return to; }
            public void reply(CustomPacketPayload answer) { deliver(answer, to == serverPlayer ? clientPlayer : serverPlayer); }
        });
    }
}
