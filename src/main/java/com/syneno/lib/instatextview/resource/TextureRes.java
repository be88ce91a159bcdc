package com.syneno.lib.instatextview.resource;

import mobi.alriro.lib.resource.WBRes;

/**
 * A text texture; its icon is what the texture gallery shows.
 */
public class TextureRes extends WBRes {
}
