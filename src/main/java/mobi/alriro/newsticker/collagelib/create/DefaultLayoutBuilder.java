/*
 * Sizes the collage to the configured screen width. LayoutBuilder divides this by the template's
 * longer side, so that side comes out this many px long.
 */
package mobi.alriro.newsticker.collagelib.create;

import android.app.Application;

import mobi.alriro.newsticker.collagelib.CollageConfig;

/**
 * Builds the full-size collage, CollageConfig.getScreenWidth() px to a side.
 */
public class DefaultLayoutBuilder extends LayoutBuilder {

    public DefaultLayoutBuilder(Application application) {
        super(application);
    }

    @Override
    protected float getPuzzleSize() {
        return CollageConfig.getSingleton().getScreenWidth();
    }
}
