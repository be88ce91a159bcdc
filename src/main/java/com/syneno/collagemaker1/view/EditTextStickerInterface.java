/*
 * Callback that passes a text sticker's TextDrawer on for editing.
 */
package com.syneno.collagemaker1.view;

import com.syneno.lib.instatextview.text.TextDrawer;

public interface EditTextStickerInterface {
	public void editTextSticker(TextDrawer textDrawer);
}
