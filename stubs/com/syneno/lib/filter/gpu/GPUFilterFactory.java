package com.syneno.lib.filter.gpu;

import android.content.Context;

import com.syneno.lib.filter.gpu.father.GPUImageFilter;
import com.syneno.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * STAND-IN for GPUFilterFactory of the maker's GPU image-filter library (shaders and lookup
 * tables that cannot run here). Every type gives a group holding one CPU colour filter with that
 * type's own parameters.
 */
public class GPUFilterFactory {

    /** Per type, in GPUFilterType order: saturation, contrast, brightness, r/g/b gain, sepia. */
    private static final float[][] PARAMS = {
            null,                                     // NOFILTER
            {1.2f, 1.1f, 0f, 1.10f, 1.00f, 0.90f, 0f}, // PIXEL_P1 warm
            {1.0f, 1.0f, 0f, 0.90f, 1.00f, 1.15f, 0f}, // PIXEL_P2 cool
            {0.0f, 1.0f, 0f, 1.00f, 1.00f, 1.00f, 0f}, // PIXEL_P3 grey
            {1.0f, 1.0f, 0f, 1.00f, 1.00f, 1.00f, 1f}, // PIXEL_P4 sepia
            {1.6f, 1.0f, 0f, 1.00f, 1.00f, 1.00f, 0f}, // PIXEL_P5 saturated
            {1.0f, 1.4f, 0f, 1.00f, 1.00f, 1.00f, 0f}, // PIXEL_P6 contrast
            {0.6f, 1.1f, 10f, 1.05f, 1.00f, 0.95f, 0f}, // PIXEL_P13
            {1.3f, 0.9f, 15f, 1.00f, 1.05f, 1.00f, 0f}, // PIXEL_P14
            {0.8f, 1.2f, -10f, 0.95f, 1.05f, 1.00f, 0f}, // PIXEL_P15
            {0.0f, 1.3f, 0f, 1.00f, 1.00f, 1.00f, 0f}, // PIXEL_P16 grey, hard
            {1.0f, 0.8f, 20f, 1.00f, 1.00f, 1.00f, 0f}, // PIXEL_P17 faded
            {1.1f, 1.1f, 0f, 1.00f, 0.90f, 1.10f, 0f}, // PIXEL_P18 magenta
            {0.9f, 1.05f, 5f, 1.10f, 1.05f, 0.85f, 0f}, // LOOKUP_01
            {1.2f, 1.2f, -5f, 0.90f, 1.00f, 1.10f, 0f}, // LOOKUP_03
            {0.7f, 1.0f, 10f, 1.00f, 1.00f, 1.00f, 0.4f}, // LOOKUP_05
            {1.1f, 1.15f, 0f, 1.05f, 0.95f, 0.95f, 0f}, // LOOKUP_12
            {0.5f, 0.9f, 15f, 0.95f, 1.00f, 1.05f, 0f}, // LOOKUP_14
            {1.3f, 1.05f, 10f, 1.00f, 1.00f, 1.05f, 0f}, // TONE_YOUNG
            {1.1f, 1.0f, 5f, 1.15f, 1.05f, 0.85f, 0f}, // TONE_WARM
            {0.9f, 1.0f, 0f, 1.00f, 1.03f, 0.97f, 0f}, // TONE_NATURAL
            {1.0f, 0.95f, 10f, 1.10f, 0.95f, 1.05f, 0f}, // TONE_ROMANCE
            {0.8f, 0.9f, 25f, 1.00f, 1.00f, 1.00f, 0f}, // TONE_PURE
            {0.5f, 0.9f, 0f, 1.00f, 1.00f, 1.00f, 0.7f}, // TONE_TIME
            {1.0f, 0.95f, 15f, 1.08f, 1.04f, 0.96f, 0f}, // TONE_MORNING
            {0.4f, 1.1f, -5f, 1.00f, 1.00f, 1.00f, 0f}, // TONE_ONCE
            {1.1f, 0.9f, 20f, 1.10f, 0.95f, 1.10f, 0f}, // TONE_CUPCAKE
            {1.1f, 1.0f, 0f, 0.95f, 1.12f, 0.95f, 0f}, // TONE_FROYO
            {0.9f, 1.1f, -10f, 1.05f, 0.95f, 0.85f, 0.3f}, // TONE_ECLAIR
            {1.3f, 1.1f, 0f, 1.10f, 1.10f, 0.90f, 0f}, // TONE_APPLE
            {1.2f, 1.05f, 0f, 1.20f, 0.90f, 0.90f, 0f}, // TONE_CHERRY
            {0.7f, 0.9f, 20f, 1.05f, 1.03f, 0.95f, 0f}, // TONE_COCONUT
            {1.0f, 1.0f, 10f, 1.15f, 0.92f, 1.08f, 0f}, // TONE_PINK
            {1.0f, 1.0f, 5f, 1.12f, 1.10f, 0.80f, 0f}, // TONE_YELLOW
            {1.2f, 1.1f, 0f, 0.85f, 1.20f, 0.85f, 0f}, // TONE_HULK
            {1.0f, 1.05f, 0f, 0.85f, 0.95f, 1.25f, 0f}, // TONE_BLUE
    };

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageFilter(PARAMS[type.ordinal()]));
        return group;
    }
}
