// Stand-in for the config spec.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String comment) { return this; }
        /**
         * The path is ignored and the value stays at the given default, unlike NeoForge, whose
         * value follows the loaded config file.
         */
        public BooleanValue define(String path, boolean value) { return new BooleanValue(value); }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class BooleanValue extends java.util.concurrent.atomic.AtomicBoolean {
        BooleanValue(boolean value) { super(value); }
    }
}
