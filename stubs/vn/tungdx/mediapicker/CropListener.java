package vn.tungdx.mediapicker;

/**
 * Stand-in for the media-picker library interface vn.tungdx.mediapicker.CropListener (a crop
 * finished); nothing in the app calls it.
 */
public interface CropListener {
    void onSuccess(MediaItem mediaItem);
}
