/*
 * Checks the editor's filter strip and the strength slider's rule under Robolectric. The strip
 * test lays the bar out wide enough that all 36 thumbnails are bound at once and waits for their
 * asynchronous GPU renders. It then recomputes each thumbnail from thumbnail 0 and compares them
 * pixel for pixel, and checks that a tap reports the resource, the total and the position. The
 * strength test rebuilds a type's filters at a chosen mix and checks both ends of the range and
 * the middle. Both tests rely on await, which polls a condition while draining the main looper.
 */
package com.syneno.collagemaker1.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.FilterArtManager;
import com.syneno.instafilter.GPUFilter;
import com.syneno.instafilter.resource.GPUFilterRes;
import com.syneno.lib.filter.gpu.GPUFilterFactory;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.syneno.lib.filter.gpu.father.GPUImageFilter;
import com.syneno.lib.filter.gpu.father.GPUImageFilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import mobi.alriro.lib.resource.WBRes;

/** The filter strip of the editor and the strength slider's rule. */
@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a photo whose pixels vary across the frame, so every filter visibly changes it. Red
     * rises with x, green rises with y, and blue is (x+y)*7 kept to its low 8 bits. For w=300, the
     * pixel at x=150 has red 150*255/300 = 127.
     */
    static Bitmap photo(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bmp.setPixel(x, y, 0xff000000 | (x * 255 / w) << 16 | (y * 255 / h) << 8 | ((x + y) * 7 & 0xff));
            }
        }
        return bmp;
    }

    /** Lets worker threads finish and runs what they posted to the main thread. */
    static void await(Callable<Boolean> done) throws Exception {
        // The loop gives up after 20 seconds, so a render that never finishes fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            // Idling the main looper runs the callbacks that worker threads posted, and that is
            // how asynchronous filter results reach the caller.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap icon(RecyclerView rv, int pos) {
        ImageView iv = (ImageView) rv.getChildAt(pos).findViewById(R.id.list_item_image);
        // Returns null until the render has set a bitmap drawable, so callers can poll on it.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

    private Bitmap filter(Bitmap src, GPUImageFilter filter) throws Exception {
        // A one-element array lets the callback lambda store its result, which await then polls
        // until it is non-null.
        final Bitmap[] out = new Bitmap[1];
        GPUFilter.asyncFilterForFilter(src, filter, result -> out[0] = result);
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void stripShowsThePhotoUnderEachFilterAndATapPicksThatFilter() throws Exception {
        FilterBarView bar = new FilterBarView(context, photo(300, 200));
        final Object[] changed = new Object[3];
        bar.setmListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void resourceFilterChanged(WBRes res, String tag, int total, int pos) {
                changed[0] = res;
                changed[1] = total;
                changed[2] = pos;
            }

            @Override
            public void onFilterBarDisappear() {
            }
        });
        // At 4000 px wide all 36 items are laid out as children, so child index i is adapter
        // position i.
        bar.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 4000, 200);
        final RecyclerView rv = (RecyclerView) bar.findViewById(R.id.recycler_view);
        final FilterArtManager fm = FilterArtManager.getSingletManager(context);
        assertEquals(36, rv.getChildCount());
        await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (icon(rv, i) == null) return false;
            }
            return true;
        });

        // Thumbnail 0 (no filter) is the photo squared to 150 px; thumbnail i is it under type i.
        Bitmap plain = icon(rv, 0);
        assertEquals(150, plain.getWidth());
        assertEquals(150, plain.getHeight());
        // Position 0 has no filter, so the loop starts at 1. Each thumbnail must equal thumbnail 0
        // run through its own type, and must differ from every earlier thumbnail, so no two
        // filters give this photo the same look.
        for (int i = 1; i < 36; i++) {
            GPUFilterType type = ((GPUFilterRes) fm.getRes(i)).getFilterType();
            Bitmap expected = filter(plain, GPUFilterFactory.createFilterForType(context, type));
            assertTrue(type.name(), expected.sameAs(icon(rv, i)));
            for (int j = 0; j < i; j++) {
                assertFalse(i + " vs " + j, icon(rv, i).sameAs(icon(rv, j)));
            }
        }

        // Tapping position 5 must pass the manager's resource at 5, the total 36 and the position
        // 5.
        rv.getChildAt(5).performClick();
        assertSame(fm.getRes(5), changed[0]);
        assertEquals(36, changed[1]);
        assertEquals(5, changed[2]);
    }

    /** TemplateCollageActivity.adjustAllFilter: the type's filters at the slider's strength. */
    private Bitmap atStrength(Bitmap src, GPUFilterType type, float mix) throws Exception {
        // The cast requires the factory to return a group for the types tested. Each child gets
        // the mix and is then moved into a fresh group that is run in one pass.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        GPUImageFilterGroup filter = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(context, type);
        for (GPUImageFilter f : filter.getFilters()) {
            f.setMix(mix);
            group.addFilter(f);
        }
        return filter(src, group);
    }

    @Test
    public void strengthZeroGivesTheOriginalBackAndFullStrengthTheFilter() throws Exception {
        Bitmap src = photo(60, 40);
        for (GPUFilterType type : new GPUFilterType[]{GPUFilterType.TONE_WARM, GPUFilterType.PIXEL_P3, GPUFilterType.LOOKUP_05}) {
            // Mix 0 must return a bitmap identical to the source, while mix 1 must differ from the
            // source and equal the plain filter.
            assertTrue(type.name(), atStrength(src, type, 0f).sameAs(src));
            Bitmap full = atStrength(src, type, 1f);
            assertFalse(full.sameAs(src));
            assertTrue(full.sameAs(filter(src, GPUFilterFactory.createFilterForType(context, type))));
            // half strength lies between the two
            int o = src.getPixel(30, 20), f = full.getPixel(30, 20), h = atStrength(src, type, .5f).getPixel(30, 20);
            // Shifts 0, 8 and 16 pick blue, green and red; alpha is not checked. Each channel at
            // half strength must lie between the original and the full value: an original of 100
            // and a full value of 180 allow 100 to 180.
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = o >> shift & 0xff, b = f >> shift & 0xff, m = h >> shift & 0xff;
                assertTrue(Math.min(a, b) <= m && m <= Math.max(a, b));
            }
        }
    }
}
