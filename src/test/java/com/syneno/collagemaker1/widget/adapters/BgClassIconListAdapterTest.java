/*
 * Drives the editor's background bar through a BgImageListView and records every listener call in
 * clicks. Tests tap category rows to expand their nested item lists, tap items, and then inspect
 * the bitmaps of the BgImageRes they receive. The bar is measured and laid out again after each
 * tap, so that the views that just appeared get created. The blur test writes a photo to the cache
 * directory, puts it into two cells of a puzzle, and polls the main looper until the blur list is
 * filled.
 */
package com.syneno.collagemaker1.widget.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.BgResType;
import com.syneno.collagemaker1.widget.BgImageListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

/** The editor's background list: categories, their items and the backgrounds they give. */
@RunWith(RobolectricTestRunner.class)
public class BgClassIconListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each clickItem or clickClassItem call appends two entries, the payload and then its
     * position, so get(0) and get(1) describe one tap. scrollTo appends a single string.
     */
    private final List<Object> clicks = new ArrayList<>();
    private RecyclerView rv;

    private final BgClassIconListAdapter.OnItemClickListener listener = new BgClassIconListAdapter.OnItemClickListener() {
        public void clickItem(Uri path, int pos) { clicks.add(path); clicks.add(pos); }
        public void clickItem(WBRes path, int pos) { clicks.add(path); clicks.add(pos); }
        public void clickClassItem(WBRes res, int pos) { clicks.add(res); clicks.add(pos); }
        public void scrollTo(int pos) { clicks.add("scrollTo " + pos); }
    };

    /** The background bar of the editor, laid out wide enough to show every category. */
    private void showBar(LayoutPuzzle puzzle) {
        BgImageListView bar = new BgImageListView(context, puzzle);
        bar.setOnItemClickListener(listener);
        rv = (RecyclerView) bar.findViewById(R.id.recycler_view);
        // With no item animator, expanding or collapsing a row changes visibility at once instead
        // of after an animation.
        rv.setItemAnimator(null);
        // A 6000 by 300 area lets all 14 category rows be bound together, so
        // findViewHolderForAdapterPosition finds a holder for each of them.
        bar.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 6000, 300);
        relayout();
    }

    private void relayout() {
        View bar = (View) rv.getParent();
        bar.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 6000, 300);
    }

    private View row(int pos) {
        // Throws NullPointerException when no holder is bound at that position, which is why the
        // bar is laid out so wide.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private RecyclerView items(int pos) {
        return (RecyclerView) row(pos).findViewById(R.id.item_recycler_view);
    }

    private void tapCategory(int pos) {
        // The click goes to the category's image, and the relayout that follows lets a newly
        // opened nested list create its children.
        row(pos).findViewById(R.id.item_image).performClick();
        relayout();
    }

    /**
     * Pixels are compared as hex strings so a failure shows the colour that was found; the check
     * stops at the first differing pixel.
     */
    private static void assertSolid(int color, Bitmap bmp) {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int p : px) {
            assertEquals(Integer.toHexString(color), Integer.toHexString(p));
        }
    }

    @Test
    public void aCategoryTapOpensItsItemsAndAnItemTapHandsOverItsBackground() {
        showBar(new LayoutPuzzle(600, 600, null));
        // The bar has 14 categories, and each nested list starts hidden.
        assertEquals(14, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, items(2).getVisibility());

        tapCategory(2); // colour
        // Opening a category first reports scrollTo with its position. Removing that entry makes
        // the next item tap's pair start at index 0.
        assertEquals("scrollTo 2", clicks.remove(0));
        RecyclerView colours = items(2);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertTrue(colours.getAdapter() instanceof BgImageListAdapter);
        // The colour list holds exactly as many items as the manager has COLOR resources.
        assertEquals(BgImageManager.getInstance(context).getCount(BgResType.COLOR), colours.getAdapter().getItemCount());

        colours.findViewHolderForAdapterPosition(2).itemView.performClick();
        BgImageRes c3 = (BgImageRes) clicks.get(0);
        assertEquals("C3", c3.getName());
        assertEquals(2, clicks.get(1));
        // a colour background is a solid bitmap of its colour, and so is its thumbnail
        assertSolid(0xff4285f4, c3.getLocalImageBitmap());
        assertSolid(0xff4285f4, c3.getIconBitmap());

        // Tapping the same category a second time closes its list again.
        tapCategory(2); // closes again
        assertEquals(View.GONE, items(2).getVisibility());
        clicks.clear();

        // Category 0 hands its resource over directly through clickClassItem, without opening a
        // list, so clicks holds that resource and 0.
        tapCategory(0); // white: handed over at once
        assertSolid(0xffffffff, ((BgImageRes) clicks.get(0)).getLocalImageBitmap());
        assertEquals(0, clicks.get(1));
    }

    @Test
    public void aPatternBackgroundRepeatsItsTile() {
        // The background must be at least 600 px square and built by repeating the asset tile.
        // Each of 40 points, spread by steps of 97 and 53, is compared with the tile at the
        // point's coordinates modulo the tile size. With a 100 px tile, point (194, 117) must
        // match tile pixel (94, 17).
        BgImageRes p1 = (BgImageRes) BgImageManager.getInstance(context).getRes(0, BgResType.TILE);
        Bitmap tile = BitmapUtil.getImageFromAssetsFile(context.getResources(), p1.getImageFileName());
        Bitmap bg = p1.getLocalImageBitmap();
        assertTrue(bg.getWidth() >= 600 && bg.getWidth() == bg.getHeight());
        for (int i = 0; i < 40; i++) {
            int x = (i * 97) % bg.getWidth(), y = (i * 53 + 11) % bg.getHeight();
            assertEquals(tile.getPixel(x % tile.getWidth(), y % tile.getHeight()), bg.getPixel(x, y));
        }
    }

    @Test
    public void theBlurCategoryOffersABlurredCopyOfEachPhoto() throws Exception {
        // a photo with one sharp edge: black left half, white right half
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff000000);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 200; y++) photo.setPixel(x, y, 0xffffffff);
        File file = new File(context.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        LayoutPuzzle puzzle = new LayoutPuzzle(600, 600, null);
        // Both cells share one file Uri, and the blur list is expected to hold one entry for that
        // photo.
        for (int i = 0; i < 2; i++) { // two cells, one photo
            ImageLayout cell = new ImageLayout(context, new RectF(0, 0, 300, 300), null);
            cell.setOriImageUri(Uri.fromFile(file));
            puzzle.getImageLayouts().add(cell);
        }
        showBar(puzzle);

        tapCategory(3);
        RecyclerView blurs = items(3);
        // This wait does not fail on timeout by itself; the item-count assertion below reports it
        // instead.
        long end = System.currentTimeMillis() + 20000;
        while (blurs.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lays the bar out again so the blur item's view exists before it is looked up.
        relayout();
        assertEquals(1, blurs.getAdapter().getItemCount());
        View item = blurs.findViewHolderForAdapterPosition(0).itemView;
        Bitmap thumb = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.bg_icon_image)).getDrawable()).getBitmap();
        assertNotNull(thumb);
        int w = thumb.getWidth(), mid = thumb.getHeight() / 2;
        // far from the edge the photo's colours (under a 20 % white veil); at the edge a soft ramp
        assertTrue((thumb.getPixel(2, mid) & 0xff) < 70);
        assertTrue((thumb.getPixel(w - 3, mid) & 0xff) > 235);
        int ramp = 0;
        // Neighbouring pixels may not differ in blue by 60 or more, and at least 4 of them must
        // lie between 80 and 200, so the edge must be spread over several columns.
        for (int x = 1; x < w; x++) {
            int step = Math.abs((thumb.getPixel(x, mid) & 0xff) - (thumb.getPixel(x - 1, mid) & 0xff));
            assertTrue("step " + step + " at " + x, step < 60);
            if ((thumb.getPixel(x, mid) & 0xff) > 80 && (thumb.getPixel(x, mid) & 0xff) < 200) ramp++;
        }
        assertTrue(ramp >= 4);

        // Tapping the blur item must report the photo's Uri and position 0 as the last two
        // entries.
        item.performClick();
        assertEquals(Uri.fromFile(file), clicks.get(clicks.size() - 2));
        assertEquals(0, clicks.get(clicks.size() - 1));
    }
}
