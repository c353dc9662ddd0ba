// Stand-in for the registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.BuiltInRegistries.Registry;

public class NeoForgeRegistries {
    public static final Registry<net.neoforged.neoforge.attachment.AttachmentType<?>> ATTACHMENT_TYPES = new Registry<>();
}
