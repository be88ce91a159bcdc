package mobi.alriro.newsticker.collagelib;

/**
 * What a template says about one cell's photo: which photo (1-based, 0 or less = the next one)
 * and how it starts flipped.
 */
public class ImageExtras {

    private int imageOrder;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public ImageExtras(int imageOrder, boolean flipHorizontal, boolean flipVertical) {
        this.imageOrder = imageOrder;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }
}
