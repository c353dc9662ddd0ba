/*
 * Server-side entry point and per-tick driver for morphs. setMorph updates the player's attached
 * info and syncs it to the player and to everyone tracking it. Every player tick, on either side,
 * advances the transition of players that already carry info.
 */
package com.dalnevio.common;

import com.dalnevio.api.morph.MorphInfo;
import com.dalnevio.api.morph.MorphState;
import com.dalnevio.network.MorphNetwork;
import com.dalnevio.registry.MorphAttachments;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "morph")
public final class MorphHandler {

    public static MorphInfo getMorphInfo(Player player) {
        // getData attaches a fresh MorphInfo when the player has none, so every call leaves the
        // player with data.
        return player.getData(MorphAttachments.MORPH_INFO);
    }

    /** Server side; null unmorphs. The player and everyone tracking it are told. */
    public static void setMorph(Player player, MorphState state) {
        getMorphInfo(player).setMorph(state);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, MorphNetwork.SyncMorphInfo.of(player, state));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        // Ticking attaches no data, or a remote player's info would never be requested.
        if (e.getEntity().hasData(MorphAttachments.MORPH_INFO)) {
            getMorphInfo(e.getEntity()).tick();
        }
    }

    private MorphHandler() {}
}
