// Stand-in for @EventBusSubscriber.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    String modid();
    /**
     * The empty default names no side, unlike NeoForge, whose default lists both sides.
     */
    net.neoforged.api.distmarker.Dist[] value() default {};
}
