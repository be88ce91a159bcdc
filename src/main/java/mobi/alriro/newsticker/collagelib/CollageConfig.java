package mobi.alriro.newsticker.collagelib;

/**
 * Display geometry of the collage. Templates are written in layout units, LAYOUT_SIZE units to a
 * side; on screen the collage is a square of getScreenWidth() px.
 */
public class CollageConfig {

    /**
     * Side of every template in layout units.
     */
    public static final float LAYOUT_SIZE = 1000f;

    private static CollageConfig singleton;

    private float screenWidth;
    private float screenHeight;

    private CollageConfig(float side) {
        this.screenWidth = side;
        this.screenHeight = side;
    }

    /**
     * Called once, before the views and puzzles are built. The collage is the largest square that
     * fits both the screen width and the height left for it.
     */
    public static void InitMaxShowSize(int widthPx, int availableHeightPx) {
        singleton = new CollageConfig(Math.max(0, Math.min(widthPx, availableHeightPx)));
    }

    public static CollageConfig getSingleton() {
        if (singleton == null) {
            singleton = new CollageConfig(0);
        }
        return singleton;
    }

    /**
     * Side of the square background and collage, in px.
     */
    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * Layout units to screen px.
     */
    public float layout2screen(float value) {
        return value * screenWidth / LAYOUT_SIZE;
    }
}
