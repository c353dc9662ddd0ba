/*
 * Registers the per-player morph attachment under the mod's id. Each holder gets its own new
 * MorphInfo on first use, and no serializer is given, so the info is not saved with the player.
 */
package com.dalnevio.registry;

import com.dalnevio.api.morph.MorphInfo;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class MorphAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "morph");

    public static final Supplier<AttachmentType<MorphInfo>> MORPH_INFO = ATTACHMENT_TYPES
            .register("morph_info", () -> AttachmentType.builder(MorphInfo::new).build());

    private MorphAttachments() {}
}
