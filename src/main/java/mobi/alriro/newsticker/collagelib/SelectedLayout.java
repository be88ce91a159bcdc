package mobi.alriro.newsticker.collagelib;

import mobi.alriro.newsticker.collagelib.core.ImageLayout;

/**
 * The cell selected in a CollageView; getSelectedImageLayout() is null when none is.
 */
public class SelectedLayout {

    private ImageLayout selectedImageLayout;

    public ImageLayout getSelectedImageLayout() {
        return selectedImageLayout;
    }

    void setSelectedImageLayout(ImageLayout imageLayout) {
        this.selectedImageLayout = imageLayout;
    }
}
