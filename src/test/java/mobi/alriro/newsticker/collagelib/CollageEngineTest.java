/*
 * Robolectric tests of the collage engine. The first test builds each stored template, for photo
 * counts 1 to 20, through LayoutFactory into a LayoutPuzzle with both builders, then checks the
 * cell geometry, the photo order and the background references. The second test puts a two-photo
 * puzzle into a CollageView, drives it with synthetic touches and edit calls, and exports it to a
 * bitmap. setUp runs before each test and fixes the max show size that the builders read.
 */
package mobi.alriro.newsticker.collagelib;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.LayoutPuzzleManage;
import com.syneno.collagemaker1.resource.PuzzleRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.DefaultLayoutBuilder;
import mobi.alriro.newsticker.collagelib.create.LayoutBuilder;
import mobi.alriro.newsticker.collagelib.create.LayoutFactory;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;
import mobi.alriro.newsticker.collagelib.create.SampleLayoutBuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The template and collage rules the editor (TemplateCollageActivity, CollageOperationView) rests on. */
@RunWith(RobolectricTestRunner.class)
public class CollageEngineTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The 400 here is the same width the first test expects of every DefaultLayoutBuilder
        // puzzle.
        CollageConfig.InitMaxShowSize(400, 600);
    }

    /**
     * LayoutFactory walks the template's JSON and feeds it to the builder, and getResult then
     * returns what the builder collected; the tests pass a new builder to each call.
     */
    private static LayoutPuzzle build(PuzzleRes res, LayoutBuilder builder) {
        new LayoutFactory().buildLayouts(res.getJsonObject(), builder);
        return builder.getResult();
    }

    @Test
    public void everyPhotoCountHasTemplatesWhoseCellsTileTheCollageAndShowEachPhotoOnce() {
        for (int n = 1; n <= 20; n++) {
            List<PuzzleRes> ress = LayoutPuzzleManage.getSingletManager(app).getPuzzleRess(n);
            // Each photo count must offer at least two templates to choose from.
            assertTrue("templates for " + n, ress.size() >= 2);
            for (PuzzleRes res : ress) {
                for (LayoutBuilder builder : new LayoutBuilder[]{new DefaultLayoutBuilder(app), new SampleLayoutBuilder(app, 90)}) {
                    LayoutPuzzle puzzle = build(res, builder);
                    String at = res.getName() + " " + builder.getClass().getSimpleName();
                    assertEquals(at, n, puzzle.getImageLayouts().size());
                    // SampleLayoutBuilder's 90 is taken as dp and turned into px by the screen
                    // density, so density 2.0 gives a 180 px side; the tolerance is half a pixel.
                    float side = builder instanceof DefaultLayoutBuilder ? 400 : 90 * app.getResources().getDisplayMetrics().density;
                    assertEquals(at, side, puzzle.getWidth(), 0.5f);
                    float area = 0;
                    int[] orders = new int[n];
                    List<RectF> rects = new ArrayList<>();
                    for (ImageLayout layout : puzzle.getImageLayouts()) {
                        RectF r = new RectF();
                        layout.getLocationRect(r);
                        // No cell may reach outside the puzzle's own width and height.
                        assertTrue(at, r.left >= 0 && r.top >= 0 && r.right <= puzzle.getWidth() && r.bottom <= puzzle.getHeight());
                        for (RectF o : rects) {
                            // intersect overwrites its receiver, so a copy is used to keep r
                            // intact for the later checks.
                            RectF x = new RectF(r);
                            // Cells that only share an edge give a zero-width or zero-height
                            // intersection and are allowed.
                            assertFalse(at + " overlap", x.intersect(o) && x.width() > 0 && x.height() > 0);
                        }
                        rects.add(r);
                        area += r.width() * r.height();
                        orders[rects.size() - 1] = layout.getImageExtras().getImageOrder();
                    }
                    // With cells inside the bounds and no overlaps, equal areas mean the cells
                    // cover the whole puzzle; two 200 x 400 cells give 160000, which equals 400 x
                    // 400.
                    assertEquals(at, puzzle.getWidth() * puzzle.getHeight(), area, 0.5f);
                    // After sorting, the orders must read 1..n, so each photo slot appears exactly
                    // once.
                    Arrays.sort(orders);
                    for (int i = 0; i < n; i++) {
                        assertEquals(at, i + 1, orders[i]);
                    }
                    PuzzleExtras extras = puzzle.getPuzzleExtras();
                    if (extras.isImageBackground()) {
                        assertNotNull(at, BgImageManager.getInstance(app).getRes(extras.getImageBgName()));
                    }
                    // The blur background takes one of the photos, so its number cannot exceed the
                    // photo count.
                    if (extras.isBlurBackground()) {
                        assertTrue(at, extras.getBlurImageNumber() <= n);
                    }
                }
            }
        }
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Down time and event time are both the current uptime; the event is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /**
     * Fails only when every one of the nine matrix values is unchanged.
     */
    private static void assertChanged(String what, float[] before, ImageLayout cell) {
        assertFalse(what, Arrays.equals(before, values(cell.getDisplayMatrix())));
    }

    /** Two side-by-side cells of 200 x 400 px; a tap selects, the edits move the selected photo, the export draws both. */
    @Test
    public void tapSelectsACellWhoseEditsChangeItsDisplayMatrix() {
        LayoutPuzzle puzzle = build(LayoutPuzzleManage.getSingletManager(app).getPuzzleRess(2).get(0), new DefaultLayoutBuilder(app));
        CollageView view = new CollageView(app);
        view.setLayoutPuzzle(puzzle);
        ImageLayout left = puzzle.getImageLayouts().get(0);
        ImageLayout right = puzzle.getImageLayouts().get(1);
        left.setImageBitmap(solid(300, 200, Color.RED));
        right.setImageBitmap(solid(300, 200, Color.BLUE));
        // At 400 x 400 the view matches the puzzle size, so (300, 200) lies in the right cell,
        // which spans x 200 to 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        final List<Boolean> events = new ArrayList<>();
        view.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean isSelected) {
                events.add(isSelected);
            }
        });

        // Clearing the selection first makes the tap go from none to selected, so the first event
        // recorded is true.
        view.cancelSelectLayout();
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        assertEquals(Arrays.asList(true), events);
        assertSame(right, view.getSelectedLayout().getSelectedImageLayout());

        float[] before = values(right.getDisplayMatrix());
        view.flipHorizontal();
        assertChanged("flip", before, right);
        before = values(right.getDisplayMatrix());
        view.rotationLayout();
        assertChanged("rotate", before, right);
        before = values(right.getDisplayMatrix());
        view.imageZoomIn();
        assertChanged("zoom", before, right);
        before = values(right.getDisplayMatrix());
        // This drag of 40 px on the already selected cell moves its photo and must not fire
        // another select event, as the size check below confirms.
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_MOVE, 340, 200);
        touch(view, MotionEvent.ACTION_UP, 340, 200);
        assertChanged("drag", before, right);
        assertEquals(1, events.size());
        // Saved so the test can show later that deselecting leaves the unselected cell untouched.
        float[] leftMatrix = values(left.getDisplayMatrix());

        // A second tap on the selected cell deselects it and fires false.
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        assertEquals(Arrays.asList(true, false), events);
        assertNull(view.getSelectedLayout().getSelectedImageLayout());
        assertArrayEquals(leftMatrix, values(left.getDisplayMatrix()), 0f);

        Bitmap out = solid(200, 200, Color.WHITE);
        // The export at half size still shows red at (50, 100) in the left half and blue at (150,
        // 100) in the right half, so each photo fills its own cell.
        view.getResultBitmap(new Canvas(out), 200, 200);
        assertEquals(Color.RED, out.getPixel(50, 100));
        assertEquals(Color.BLUE, out.getPixel(150, 100));
    }
}
