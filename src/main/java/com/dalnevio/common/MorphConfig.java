/*
 * Declares the client config: one boolean, off by default, that hides a morphed player riding the
 * camera entity in first person.
 */
package com.dalnevio.common;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MorphConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue MORPH_DISABLE_RIDING_PLAYER_RENDER_IN_FIRST_PERSON = BUILDER
            .comment("Optionally hide a morphed player riding the first-person camera entity.")
            .define("morphDisableRidingPlayerRenderInFirstPerson", false);

    /**
     * Built after every define, since values declared later would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private MorphConfig() {}
}
