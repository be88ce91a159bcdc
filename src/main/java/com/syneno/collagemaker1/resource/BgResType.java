/*
 * Lists background kinds: BgImageRes defaults to IMAGE, and managers tag their entries with the
 * others.
 */
package com.syneno.collagemaker1.resource;

public enum BgResType {
    COLOR,
    IMAGE,
    TILE,
    MAGBG,
    TEXTURE,
    WATERCOLOR,
    EMOJI,
    LOVE,
    KIMO,
    RUSH,
    TRIANGLE,
    MOUTH,
    GALLERY,
    BLUR,
    WHITE,
    RIPPLE
}
