// Stand-in for the registries.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new Registry<>();

    public static class Registry<T> extends HashMap<ResourceLocation, T> {
        public ResourceLocation getKey(T value) {
            // Unknown values give null, unlike Minecraft's defaulted entity registry, which gives
            // its default key.
            return keySet().stream().filter(id -> get(id) == value).findFirst().orElse(null);
        }
    }
}
