package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the media-picker library class vn.tungdx.mediapicker.MediaOptions: what the picker
 * may select, and the items selected to begin with. Made by {@link Builder}; by default photos
 * only, one at a time, with no items selected (null list).
 */
public class MediaOptions implements Parcelable {
    private final boolean canSelectMultiPhoto;
    private final boolean canSelectMultiVideo;
    private final boolean canSelectPhoto;
    private final boolean canSelectVideo;
    private final List<MediaItem> mediaListSelected;

    private MediaOptions(boolean canSelectMultiPhoto, boolean canSelectMultiVideo,
                         boolean canSelectPhoto, boolean canSelectVideo, List<MediaItem> mediaListSelected) {
        this.canSelectMultiPhoto = canSelectMultiPhoto;
        this.canSelectMultiVideo = canSelectMultiVideo;
        this.canSelectPhoto = canSelectPhoto;
        this.canSelectVideo = canSelectVideo;
        this.mediaListSelected = mediaListSelected;
    }

    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    public boolean canSelectMultiVideo() {
        return canSelectMultiVideo;
    }

    public boolean canSelectPhoto() {
        return canSelectPhoto;
    }

    public boolean canSelectPhotoAndVideo() {
        return canSelectPhoto && canSelectVideo;
    }

    public List<MediaItem> getMediaListSelected() {
        return mediaListSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{canSelectMultiPhoto, canSelectMultiVideo, canSelectPhoto, canSelectVideo});
        dest.writeTypedList(mediaListSelected);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            boolean[] b = new boolean[4];
            in.readBooleanArray(b);
            return new MediaOptions(b[0], b[1], b[2], b[3], in.createTypedArrayList(MediaItem.CREATOR));
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class Builder {
        private boolean canSelectMultiPhoto;
        private boolean canSelectMultiVideo;
        private boolean canSelectPhoto = true;
        private boolean canSelectVideo;
        private List<MediaItem> mediaListSelected;

        public Builder canSelectMultiPhoto(boolean canSelectMulti) {
            canSelectMultiPhoto = canSelectMulti;
            return this;
        }

        public Builder canSelectMultiVideo(boolean canSelectMulti) {
            canSelectMultiVideo = canSelectMulti;
            return this;
        }

        /** Allows both photos and videos. */
        public Builder canSelectBothPhotoVideo() {
            canSelectPhoto = true;
            canSelectVideo = true;
            return this;
        }

        public Builder setMediaListSelected(List<MediaItem> list) {
            mediaListSelected = list;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(canSelectMultiPhoto, canSelectMultiVideo, canSelectPhoto, canSelectVideo,
                    mediaListSelected);
        }
    }
}
