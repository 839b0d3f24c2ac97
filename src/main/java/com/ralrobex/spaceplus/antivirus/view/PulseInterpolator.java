/*
 * A time interpolator that adds a fading sine wave to the straight line from 0 to 1.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.TimeInterpolator;

/**
 * Goes from 0 to 1 with pulses around the straight line: the value swings past it and back
 * pulses/2 times, by up to amplitude, and the swing dies out towards the end.
 */
public class PulseInterpolator implements TimeInterpolator {

    private final int pulses;
    private final float amplitude;

    public PulseInterpolator(int pulses, float amplitude) {
        this.pulses = pulses;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float t) {
        // The sine is 0 at t=0 and at t=1, so the ends stay 0 and 1. For example, pulses 2 and
        // amplitude 0.1 at t=0.25 give 0.25+0.1*0.75*1 = 0.325.
        return (float) (t + amplitude * (1 - t) * Math.sin(pulses * Math.PI * t));
    }
}
