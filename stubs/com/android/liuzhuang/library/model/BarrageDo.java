package com.android.liuzhuang.library.model;

import android.graphics.Bitmap;

import com.android.liuzhuang.library.ui.BarrageView;

/**
 * Stand-in for the barrage library class com.android.liuzhuang.library.model.BarrageDo: one image
 * that a {@link BarrageView} moves across itself once started. Made by {@link Builder}.
 *
 * <ul>
 * <li>millisecondFromStart: how long after start() the image sets off;</li>
 * <li>offsetFromMargin: its place across the path, in px: from the left edge for a vertical
 * direction, from the top edge for a horizontal one;</li>
 * <li>velocity (px per 16 ms frame) and acceleration (px per frame, per frame) along the
 * direction;</li>
 * <li>direction: one of the {@link BarrageView.Direction} constants;</li>
 * <li>rotateImage: whether the image is turned to face where it moves (see BarrageView);</li>
 * <li>imageConfig: the size it is drawn at.</li>
 * </ul>
 */
public class BarrageDo {
    private final long millisecondFromStart;
    private final int offsetFromMargin;
    private final int velocity;
    private final int acceleration;
    private final int direction;
    private final boolean rotateImage;
    private final Bitmap image;
    private final ImageConfig imageConfig;

    private BarrageDo(Builder b) {
        millisecondFromStart = b.millisecondFromStart;
        offsetFromMargin = b.offsetFromMargin;
        velocity = b.velocity;
        acceleration = b.acceleration;
        direction = b.direction;
        rotateImage = b.rotateImage;
        image = b.image;
        imageConfig = b.imageConfig;
    }

    public long getMillisecondFromStart() {
        return millisecondFromStart;
    }

    public int getOffsetFromMargin() {
        return offsetFromMargin;
    }

    public int getVelocity() {
        return velocity;
    }

    public int getAcceleration() {
        return acceleration;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isRotateImage() {
        return rotateImage;
    }

    public Bitmap getImage() {
        return image;
    }

    public ImageConfig getImageConfig() {
        return imageConfig;
    }

    /**
     * The size an image is drawn at, in px, and a shift (in px) added to where it is drawn. Without
     * a config the image is drawn at its bitmap size.
     */
    public static class ImageConfig {
        private final int width;
        private final int height;
        private final int offsetX;
        private final int offsetY;

        public ImageConfig(int width, int height, int offsetX, int offsetY) {
            this.width = width;
            this.height = height;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }
    }

    public static class Builder {
        private long millisecondFromStart;
        private int offsetFromMargin;
        private int velocity;
        private int acceleration;
        private int direction = BarrageView.RIGHT_TO_LEFT;
        private boolean rotateImage;
        private Bitmap image;
        private ImageConfig imageConfig;

        public Builder setMillisecondFromStart(long millisecondFromStart) {
            this.millisecondFromStart = millisecondFromStart;
            return this;
        }

        public Builder setOffsetFromMargin(int offsetFromMargin) {
            this.offsetFromMargin = offsetFromMargin;
            return this;
        }

        public Builder setVelocity(int velocity) {
            this.velocity = velocity;
            return this;
        }

        public Builder setAcceleration(int acceleration) {
            this.acceleration = acceleration;
            return this;
        }

        public Builder setDirection(@BarrageView.Direction int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setRotateImage(boolean rotateImage) {
            this.rotateImage = rotateImage;
            return this;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder setImageConfig(ImageConfig imageConfig) {
            this.imageConfig = imageConfig;
            return this;
        }

        public BarrageDo build() {
            return new BarrageDo(this);
        }
    }
}
