package vn.tungdx.mediapicker;

import java.util.List;

/**
 * Stand-in for the media-picker library interface vn.tungdx.mediapicker.MediaSelectedListener,
 * which the picker's host implements to hear about the selection.
 */
public interface MediaSelectedListener {
    void onHasNoSelected();

    void onHasSelected(List<MediaItem> mediaSelectedList);
}
