package com.syneno.lib.sticker.util;

import com.syneno.lib.sticker.core.Sticker;

/**
 * What the sticker canvas reports about its stickers.
 */
public interface MoveStickerStateCallback {
    /** A finger went down on this sticker, which is now the current one. */
    void onImageDown(Sticker downItem);

    /** The current sticker's button was pressed: the listener removes the current sticker. */
    void editButtonClicked();

    /** A sticker was tapped. */
    void stickerSelected(Sticker seletedItem);

    /** A touch went down outside every sticker; nothing is current any more. */
    void noStickerSelected();

    /** The current sticker was tapped twice in quick succession. */
    void onDoubleClicked();

    /** The current sticker was dragged, scaled or turned. */
    void onMoveSticker();
}
