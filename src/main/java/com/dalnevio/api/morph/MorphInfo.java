/*
 * Holds one player's morph and times the change to it. setMorph keeps the old morph as prevState
 * and restarts the count, and tick advances it. The getters turn the count plus the frame's
 * partial tick into fractions.
 */
package com.dalnevio.api.morph;

import net.minecraft.util.Mth;

public class MorphInfo {

    public static final int TRANSITION_TICKS = 40;

    public MorphState prevState;
    public MorphState nextState;
    public boolean requested;
    private int ticks;

    public boolean isMorphed() {
        return nextState != null;
    }

    public void setMorph(MorphState state) {
        prevState = nextState;
        nextState = state;
        ticks = 0;
    }

    public void tick() {
        ticks++;
    }

    public float getMorphProgress(float partialTick) {
        return Mth.clamp((ticks + partialTick) / TRANSITION_TICKS, 0.0F, 1.0F);
    }

    public float getMorphSkinAlpha(float partialTick) {
        float progress = getMorphProgress(partialTick);
        // Fades in over the first eighth and out over the last. For example, 2 ticks gives
        // progress 0.05 and alpha 0.4, while 20 ticks gives 4, capped at 1.
        return Math.min(1.0F, Math.min(progress, 1.0F - progress) * 8.0F);
    }

    public float getTransitionProgressSine(float partialTick) {
        // The shape change runs only within progress 0.125 to 0.875 and eases by a half cosine, so
        // progress 0.5 gives 0.5.
        float t = Mth.clamp((getMorphProgress(partialTick) - 0.125F) / 0.75F, 0.0F, 1.0F);
        return (1.0F - (float) Math.cos(t * Math.PI)) / 2.0F;
    }
}
