package com.syneno.lib.filter.gpu.father;

/**
 * STAND-IN for GPUImageFilter of the maker's GPU image-filter library, an OpenGL ES renderer that
 * cannot run here. It keeps the library's filter/group shape and setMix; a filter here is one
 * per-pixel colour change done on the CPU, blended with the original by the mix.
 */
public class GPUImageFilter {

    /** saturation, contrast, brightness offset, red/green/blue gain, sepia amount; null = identity. */
    private final float[] params;
    private float mix = 1.0f;

    public GPUImageFilter() {
        this(null);
    }

    public GPUImageFilter(float[] params) {
        this.params = params;
    }

    /** Strength, 0 (the original) to 1 (the full effect). */
    public void setMix(float mix) {
        this.mix = mix;
    }

    public float getMix() {
        return mix;
    }

    /** Filters ARGB pixels in place; alpha is kept. */
    public void filterPixels(int[] pixels) {
        if (params == null || mix == 0f) {
            return;
        }
        float sat = params[0], con = params[1], bri = params[2], sepia = params[6];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r0 = (p >> 16) & 0xff, g0 = (p >> 8) & 0xff, b0 = p & 0xff;
            float r = r0 + ((.393f * r0 + .769f * g0 + .189f * b0) - r0) * sepia;
            float g = g0 + ((.349f * r0 + .686f * g0 + .168f * b0) - g0) * sepia;
            float b = b0 + ((.272f * r0 + .534f * g0 + .131f * b0) - b0) * sepia;
            float l = .299f * r + .587f * g + .114f * b;
            float[] c = {l + (r - l) * sat, l + (g - l) * sat, l + (b - l) * sat};
            float[] o = {r0, g0, b0};
            int out = p & 0xff000000;
            for (int k = 0; k < 3; k++) {
                float v = ((c[k] - 128f) * con + 128f + bri) * params[3 + k];
                v = o[k] + (v - o[k]) * mix;
                out |= Math.round(Math.max(0f, Math.min(255f, v))) << (16 - 8 * k);
            }
            pixels[i] = out;
        }
    }
}
