// Stand-in for DeferredRegister: each entry is made at once.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries.Registry;

public class DeferredRegister<R> {
    public static <R> DeferredRegister<R> create(Registry<R> registry, String namespace) { return new DeferredRegister<>(); }

    public <I extends R> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        I value = supplier.get();
        return () -> value;
    }

    /**
     * The body is empty, since every entry already exists when it is registered.
     */
    public void register(net.neoforged.bus.api.IEventBus modBus) {}
}
