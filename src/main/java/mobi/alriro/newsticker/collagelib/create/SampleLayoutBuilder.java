package mobi.alriro.newsticker.collagelib.create;

import android.app.Application;

/**
 * Builds a thumbnail collage of the given size in dp.
 */
public class SampleLayoutBuilder extends LayoutBuilder {

    private final int sizeDp;

    public SampleLayoutBuilder(Application application, int sizeDp) {
        super(application);
        this.sizeDp = sizeDp;
    }

    @Override
    protected float getPuzzleSize() {
        return Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
    }
}
