// Stand-in for the custom payloads.
package net.minecraft.network.protocol.common.custom;

import java.util.function.*;
import net.minecraft.network.codec.StreamCodec;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return new StreamCodec<>() {
            public T decode(B buffer) { return decoder.apply(buffer); }
            public void encode(B buffer, T value) { encoder.accept(value, buffer); }
        };
    }

    record Type<T extends CustomPacketPayload>(net.minecraft.resources.ResourceLocation id) {}
}
