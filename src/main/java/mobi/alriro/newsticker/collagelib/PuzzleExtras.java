package mobi.alriro.newsticker.collagelib;

/**
 * What a template says about the whole collage: a background (a BgImageManager name, or a blur
 * of photo n, 1-based), a mask image in the assets, and whether the shadow starts on.
 */
public class PuzzleExtras {

    private String imageBgName;
    private int blurImageNumber;
    private String maskImagePath;
    private boolean shadow;

    public PuzzleExtras(String imageBgName, int blurImageNumber, String maskImagePath, boolean shadow) {
        this.imageBgName = imageBgName;
        this.blurImageNumber = blurImageNumber;
        this.maskImagePath = maskImagePath;
        this.shadow = shadow;
    }

    public boolean isImageBackground() {
        return imageBgName != null && imageBgName.length() > 0;
    }

    public String getImageBgName() {
        return imageBgName;
    }

    public boolean isBlurBackground() {
        return blurImageNumber > 0;
    }

    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public boolean isMaskImage() {
        return maskImagePath != null && maskImagePath.length() > 0;
    }

    public String getMaskImagePath() {
        return maskImagePath;
    }

    public boolean shadowSelected() {
        return shadow;
    }
}
