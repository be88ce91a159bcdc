package mobi.alriro.newsticker.collagelib.create;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;

/**
 * One template built at one size: its cells, in template order, and its extras. width and height
 * are the collage size in px the cells were placed in.
 */
public class LayoutPuzzle {

    private final List<ImageLayout> imageLayouts = new ArrayList<>();
    private PuzzleExtras puzzleExtras;
    private String name;
    private float width;
    private float height;

    public LayoutPuzzle(float width, float height, PuzzleExtras puzzleExtras) {
        this.width = width;
        this.height = height;
        this.puzzleExtras = puzzleExtras != null ? puzzleExtras : new PuzzleExtras(null, 0, null, false);
    }

    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public PuzzleExtras getPuzzleExtras() {
        return puzzleExtras;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
