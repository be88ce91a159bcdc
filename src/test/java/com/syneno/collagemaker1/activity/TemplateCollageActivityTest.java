/*
 * Drives the collage editor end to end under Robolectric on a fixed 360x640 dp hdpi screen. Photos
 * are written as one-colour PNG files and handed over either as the gallery's uri list or as a
 * SEND stream; each test then uses the editor's own buttons, lists and touch events to switch
 * templates, adjust spacing and corners, replace a photo, set backgrounds, apply filters, add
 * stickers and text, share, and leave. Photos are decoded off the main thread, so waitFor polls a
 * condition while advancing the paused main looper, and every click or tap is followed by looper
 * idle time. Results are read from the puzzle's cells, pixel colours of drawn bitmaps and the
 * intents recorded by the shadows.
 */
package com.syneno.collagemaker1.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.BgResType;
import com.syneno.collagemaker1.resource.FilterArtManager;
import com.syneno.collagemaker1.share.ShareActivity;
import com.syneno.collagemaker1.view.CollageOperationView;
import com.syneno.collagemaker1.widget.AdjustFilterLayout;
import com.syneno.collagemaker1.widget.BgImageListView;
import com.syneno.collagemaker1.widget.BottomBarView;
import com.syneno.collagemaker1.widget.FilterBarView;
import com.syneno.collagemaker1.widget.SinglePicBarView;
import com.syneno.instafilter.resource.GPUFilterRes;
import com.syneno.lib.instatextview.text.sticker.core.SmallTextSticker;
import com.syneno.lib.instatextview.textview.InstaTextView;
import com.syneno.lib.sticker.core.StickerRenderable;
import com.syneno.lib.sticker.view.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

/** The collage editor, each job from the gallery's Next intent (or SEND) through its own buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class TemplateCollageActivityTest {
    /**
     * One colour per photo index, so a cell's centre pixel tells which photo it shows; gallery()
     * indexes this array and so handles at most three photos.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every photo the test wrote, in gallery order; assertCells maps a cell's 1-based image order
     * into it.
     */
    private final List<String> uris = new ArrayList<>();
    /**
     * Set by start(); the controller is kept so pickTwoStickers can pause and restart the editor
     * around the sticker screen.
     */
    private ActivityController<TemplateCollageActivity> c;
    private TemplateCollageActivity a;
    private CollageOperationView cov;

    @Before
    public void reset() {
        // These library statics outlive a single activity and persist between tests in one JVM;
        // clearing them keeps one test's shadow flag, swapped bitmap or sticker lists out of the
        // next.
        BottomBarView.ShadowSelected = false;
        SwapBitmap.swapIn = null;
        StickerSwap.stringList = null;
        StickerForNew.nameList.clear();
        StickerForNew.resMap.clear();
        // The history field is private, so it is cleared by reflection.
        ReflectionHelpers.setStaticField(StickerHistory.class, "stickerHistory", null);
    }

    // ---- helpers ----

    /** A photo file in the app's files dir, as the uri string the gallery hands over. */
    private String photo(String name, int color) throws Exception {
        // A 200x160 bitmap filled with one colour and saved losslessly, so after decoding the
        // centre pixel still has exactly that colour.
        Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    private Intent gallery(int n) throws Exception {
        // Writes photos p0 to p(n-1) in the matching colours, then passes both the uri list and
        // the count as extras.
        for (int i = 0; i < n; i++) uris.add(photo("p" + i, COLORS[i]));
        return new Intent(app, TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", new ArrayList<>(uris)).putExtra("image_Number", n);
    }

    private static void idle(long ms) {
        // Robolectric's paused main looper only runs posted work when told to; this advances its
        // clock by ms and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for worker threads, running what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms looper time, about 10 s of real time,
        // so worker threads can finish and the results they post run on the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue("timed out", done.getAsBoolean());
        // The extra 400 ms lets work queued after the condition became true run before the caller
        // reads any views.
        idle(400);
    }

    private void start(Intent it) throws Exception {
        // setup() takes the editor through create to resume with the given intent; start() then
        // blocks until the first template is fully shown.
        c = Robolectric.buildActivity(TemplateCollageActivity.class, it).setup();
        a = c.get();
        cov = (CollageOperationView) a.findViewById(R.id.collage_operation);
        waitLoaded();
    }

    /** Every cell shows its photo and the background is drawn. */
    private void waitLoaded() throws InterruptedException {
        // Met only when the puzzle exists, the background view holds a bitmap, and every cell has
        // a decoded bitmap and is visible.
        waitFor(() -> cov.getPuzzle() != null && bg() != null
                && cells().stream().allMatch(l -> l.getmBitmap() != null && l.getVisibility() == View.VISIBLE));
    }

    private List<ImageLayout> cells() {
        return cov.getPuzzle().getImageLayouts();
    }

    private Bitmap bg() {
        // Anything other than a BitmapDrawable, including no drawable at all, counts as no
        // background yet.
        Object d = ((ImageView) cov.findViewById(R.id.bg_image)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean near(int c1, int c2, int tolerance) {
        // Compares the four 8-bit channels at shifts 0, 8, 16 and 24 (blue, green, red, alpha) and
        // fails if any differs by more than tolerance; for example 0xff33ff33 and 0xff34fe33
        // differ by 1 in red and green, so they are near at tolerance 2.
        for (int s = 0; s <= 24; s += 8) {
            if (Math.abs((c1 >> s & 0xff) - (c2 >> s & 0xff)) > tolerance) return false;
        }
        return true;
    }

    /** Each cell shows photo number getImageOrder() (1-based) of the given uris. */
    private void assertCells(List<String> photos, int... colors) {
        for (ImageLayout cell : cells()) {
            // An image order of 1 maps to uris[0] and COLORS[0]; both the source uri and the
            // centre colour must match, so the cell must hold the right photo, decoded.
            int i = cell.getImageExtras().getImageOrder() - 1;
            assertEquals(Uri.parse(photos.get(i)), cell.getOriImageUri());
            assertEquals(colors[i], centre(cell.getmBitmap()));
        }
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Leaves 400 ms of looper time for the click's posted work and short animations.
        idle(400);
    }

    private void tapItem(RecyclerView rv, int pos) {
        // RecyclerView only binds holders for items on screen, so the list scrolls first; a null
        // holder fails with the item count and list width, which tells a missing item from one
        // lying off screen.
        rv.scrollToPosition(pos);
        idle(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("item " + pos + " of " + rv.getAdapter().getItemCount() + " in " + rv.getWidth() + " px", h);
        h.itemView.performClick();
        idle(400);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T child(int parentId, Class<T> type) {
        ViewGroup g = (ViewGroup) a.findViewById(parentId);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (type.isInstance(g.getChildAt(i))) return (T) g.getChildAt(i);
        }
        return null;
    }

    private static List<View> all(View v, List<View> out) {
        // Collects the view and all its descendants depth-first, parents before their children.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View withText(View root, String text) {
        // The first view in the tree whose text equals text exactly; get() throws when there is
        // none, which fails the test.
        return all(root, new ArrayList<>()).stream()
                .filter(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).findFirst().get();
    }

    private static EditText field(View root) {
        return (EditText) all(root, new ArrayList<>()).stream().filter(v -> v instanceof EditText).findFirst().get();
    }

    private static void touch(View v, int action, float x, float y, long time) {
        // Down time and event time are both set to time; callers pass increasing times so gaps
        // between events look real to tap and double-tap timing.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the middle of a cell on the collage, through the sticker layer above it. */
    private void tapCell(ImageLayout cell) {
        // The cell's rectangle is in the collage view's coordinates; mapping it through that
        // view's matrix and adding the view's offset gives the point in cov, where the touch is
        // dispatched so the layers above the cells receive it first.
        View cv = cov.findViewById(R.id.collage_view);
        RectF r = new RectF();
        cell.getLocationRect(r);
        float[] p = {r.centerX(), r.centerY()};
        cv.getMatrix().mapPoints(p);
        long t = System.currentTimeMillis();
        touch(cov, MotionEvent.ACTION_DOWN, p[0] + cv.getLeft(), p[1] + cv.getTop(), t);
        // Up follows down after 50 ms, so the gesture reads as a tap.
        touch(cov, MotionEvent.ACTION_UP, p[0] + cv.getLeft(), p[1] + cv.getTop(), t + 50);
        idle(400);
    }

    private static float[] centreOf(StickerRenderable s) {
        // The sticker's own centre, half its width and height, mapped through its matrix into
        // canvas coordinates.
        float[] p = {s.getSticker().getWidth() / 2f, s.getSticker().getHeight() / 2f};
        s.getMatrix().mapPoints(p);
        return p;
    }

    /** Drags a sticker by its centre until the centre stands on the point {@code to}. */
    private static void drag(StickerCanvasView canvas, StickerRenderable s, float[] to, long time) {
        // A single move goes straight to the target; the closing assert allows 0.5 px, so the
        // sticker must have moved by exactly the finger's offset.
        float[] p = centreOf(s);
        touch(canvas, MotionEvent.ACTION_DOWN, p[0], p[1], time);
        touch(canvas, MotionEvent.ACTION_MOVE, to[0], to[1], time + 100);
        touch(canvas, MotionEvent.ACTION_UP, to[0], to[1], time + 150);
        idle(400);
        assertArrayEquals(to, centreOf(s), 0.5f);
    }

    /** What the collage view shows. */
    private Bitmap shot() {
        // Draws cov with all its children into an offscreen bitmap of its size, so pixel checks
        // see the layers composed as they are on screen.
        Bitmap b = Bitmap.createBitmap(cov.getWidth(), cov.getHeight(), Bitmap.Config.ARGB_8888);
        cov.draw(new Canvas(b));
        return b;
    }

    private RecyclerView bgClasses() {
        return (RecyclerView) child(R.id.secondary_menu, BgImageListView.class).findViewById(R.id.recycler_view);
    }

    /** Opens a background category; returns its item list. */
    private RecyclerView bgClass(int pos) {
        // Clicking a category's image opens it; the returned list is the nested item list inside
        // that same category row, and callers ignore it for categories that start a picker
        // instead.
        RecyclerView classes = bgClasses();
        classes.scrollToPosition(pos);
        idle(100);
        classes.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_image).performClick();
        idle(400);
        return (RecyclerView) classes.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_recycler_view);
    }

    /** The sticker button, then two stickers picked in the sticker screen and confirmed. */
    private void pickTwoStickers() throws Exception {
        click(R.id.btn_sticker);
        // The sticker button must start the sticker screen for a result with this request code.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StickerForNew.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(0x1002, r.requestCode);
        // The editor is paused and stopped as it would be behind the sticker screen, then
        // restarted and resumed after that screen finishes; no result is delivered here, so the
        // count check relies on what the editor picks up when it resumes.
        c.pause().stop();
        StickerForNew picker = Robolectric.buildActivity(StickerForNew.class, r.intent).setup().get();
        ((android.support.v4.view.ViewPager) picker.findViewById(mobi.alriro.newsticker.R.id.mypager)).setCurrentItem(1);
        idle(500);
        GridView grid = picker.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + mobi.alriro.newsticker.R.id.mypager + ":1").getView().findViewById(mobi.alriro.newsticker.R.id.sticker_content);
        // Clicks the first two grid cells, then confirms, which must finish the picker.
        for (int i = 0; i < 2; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        picker.findViewById(mobi.alriro.newsticker.R.id.btn_selected).performClick();
        assertTrue(picker.isFinishing());
        c.restart().resume();
        idle(400);
        assertEquals(2, cov.getStickerCount());
    }

    // ---- jobs ----

    @Test
    public void photosOpenInTheFirstTemplateAndTheStripSwitchesTemplates() throws Exception {
        // Three photos open in template "3_1", and the strip offers 4 templates.
        start(gallery(3));
        assertEquals("3_1", cov.getPuzzle().getName());
        assertCells(uris, COLORS);
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.icon_list_view);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(4, strip.getAdapter().getItemCount());

        // Position 2 switches to "3_3"; the cells are rebuilt and decoded again, so waitLoaded
        // runs once more before the order check.
        tapItem(strip, 2);
        waitLoaded();
        assertEquals("3_3", cov.getPuzzle().getName());
        assertCells(uris, COLORS);
    }

    @Test
    public void adjustChangesSpacingCornersAndMarginAndShadowToggles() throws Exception {
        start(gallery(2));
        Bitmap before = shot();
        click(R.id.btn_adjust);
        ((SeekBar) a.findViewById(R.id.adjust_seek_bar_in)).setProgress(60);
        assertEquals(30f, cov.getPaddingLayout(), 0f);
        Bitmap spaced = shot();
        assertFalse(spaced.sameAs(before));

        ((SeekBar) a.findViewById(R.id.adjust_seek_bar_round)).setProgress(80);
        assertEquals(0.4f, cov.getLayoutRound(), 0f);
        Bitmap rounded = shot();
        assertFalse(rounded.sameAs(spaced));

        // The padding mode button toggles, off then back on, and the switch to off changes the
        // drawing.
        a.findViewById(R.id.btn_padding_model).performClick();
        assertFalse(cov.isUseCollagePadding());
        assertFalse(shot().sameAs(rounded));
        a.findViewById(R.id.btn_padding_model).performClick();
        assertTrue(cov.isUseCollagePadding());

        // The shadow's starting state is read, not assumed; each press flips it, and the shadow
        // view's visibility follows it.
        boolean shadow = cov.isShadow();
        click(R.id.btn_shadow);
        assertNotEquals(shadow, cov.isShadow());
        assertEquals(cov.isShadow() ? View.VISIBLE : View.GONE, cov.findViewById(R.id.shadow_view).getVisibility());
        click(R.id.btn_shadow);
        assertEquals(shadow, cov.isShadow());
    }

    private static int[] span(View v) {
        // The view's top and bottom y in window coordinates.
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new int[]{p[1], p[1] + v.getHeight()};
    }

    /** The whole collage shows between the banner and the menu, or the tool bar when the menu is hidden. */
    private void assertCollageBetween(int below, int above) {
        // The collage's top may not rise above the lower view's bottom, and its bottom may not go
        // below the upper view's top.
        assertTrue(span(cov)[0] >= span(a.findViewById(below))[1]);
        assertTrue(span(cov)[1] <= span(a.findViewById(above))[0]);
    }

    @Test
    public void theMenuOpensWithTheStripAndHidingItMovesTheCollageDownByHalfItsHeight() throws Exception {
        start(gallery(2));
        View menu = a.findViewById(R.id.secondary_menu);
        View strip = a.findViewById(R.id.icon_list_view);
        assertTrue(strip.isShown());
        assertCollageBetween(R.id.collage_ad, R.id.secondary_menu);
        int top = span(cov)[0];

        // Adjust replaces the strip in the menu without moving the collage; a second press hides
        // the menu, and the collage moves down by half the menu's height, so a 200 px menu moves
        // its top by 100 px.
        click(R.id.btn_adjust);
        assertFalse(strip.isShown());
        assertEquals(top, span(cov)[0]);
        assertCollageBetween(R.id.collage_ad, R.id.secondary_menu);
        click(R.id.btn_adjust);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(top + menu.getHeight() / 2, span(cov)[0]);
        assertCollageBetween(R.id.collage_ad, R.id.toor_layout);

        // The template button brings back the strip with the collage at its first position, and a
        // second press hides the menu.
        click(R.id.btn_template);
        assertTrue(strip.isShown());
        assertEquals(top, span(cov)[0]);
        click(R.id.btn_template);
        assertFalse(menu.isShown());
    }

    @Test
    public void aTappedCellGetsItsBarAndItsToolsAndReplaceTakesTheGallerysPhoto() throws Exception {
        start(gallery(2));
        click(R.id.btn_shadow); // on; the bottom bar rebuilt when the cell's bar closes must still say so
        ImageLayout cell = cells().get(0);
        tapCell(cell);
        idle(2500); // the new bar's one-time scroll hint
        // The tap selects exactly this cell, swaps the bottom tool bar for the single-photo bar,
        // and fills the secondary menu with a filter bar.
        assertSame(cell, cov.getSelectedLayout().getSelectedImageLayout());
        SinglePicBarView bar = child(R.id.toor_layout, SinglePicBarView.class);
        assertNotNull(bar);
        assertNull(child(R.id.toor_layout, BottomBarView.class));
        assertNotNull(child(R.id.secondary_menu, FilterBarView.class));

        RecyclerView tools = (RecyclerView) bar.findViewById(R.id.myrec);
        // mirror, flip, rotate, zoom in, up, down, left, right, zoom out
        for (int pos : new int[]{0, 1, 3, 5, 6, 7, 8, 9, 4}) {
            // The display matrix is copied before each tap, so any change made by the tool, even a
            // small translate, fails the equality.
            Matrix m = new Matrix(cell.getDisplayMatrix());
            tapItem(tools, pos);
            assertNotEquals("tool " + pos, m, cell.getDisplayMatrix());
        }

        // Replace opens the gallery for a result with start key 3; answering with a new uri under
        // select_single_result_key makes the cell decode that photo off the main thread, hence the
        // waitFor.
        tapItem(tools, 2); // replace
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(3, r.intent.getIntExtra("start_activity_key", 0));
        String other = photo("other", Color.MAGENTA);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("select_single_result_key", other));
        waitFor(() -> Uri.parse(other).equals(cell.getOriImageUri()));
        assertEquals(Color.MAGENTA, centre(cell.getmBitmap()));

        // Back here only closes the cell's bar; the rebuilt bottom bar's shadow icon must be the
        // img_shadow_invalid image, the one that goes with the shadow switched on earlier.
        back();
        ImageView shadow = (ImageView) child(R.id.toor_layout, BottomBarView.class).findViewById(R.id.btn_shadow_img);
        Bitmap on = ((BitmapDrawable) a.getDrawable(R.drawable.img_shadow_invalid)).getBitmap();
        assertTrue(on.sameAs(((BitmapDrawable) shadow.getDrawable()).getBitmap()));
    }

    @Test
    public void backgroundsWhiteColourPatternAPickedPhotoAndBlur() throws Exception {
        start(gallery(2));
        // The btn_blur button opens the background categories; category 0 sets a plain white
        // background.
        click(R.id.btn_blur);
        bgClass(0);
        assertEquals(Color.WHITE, centre(bg()));

        BgImageManager bgs = BgImageManager.getInstance(app);
        // Category 2, item 2 is a colour; the background's centre must equal that resource
        // bitmap's centre.
        tapItem(bgClass(2), 2);
        assertEquals(centre(((BgImageRes) bgs.getRes(2, BgResType.COLOR)).getLocalImageBitmap()), centre(bg()));

        // Category 5, item 0 is a tile pattern; the drawn background must equal its bitmap in size
        // and in every pixel.
        tapItem(bgClass(5), 0);
        assertTrue(((BgImageRes) bgs.getRes(0, BgResType.TILE)).getLocalImageBitmap().sameAs(bg()));

        // Category 1 lists no items but starts ACTION_PICK with SIZE_PICK_IMAGE; the uri picked
        // there becomes the background once decoded.
        bgClass(1);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(TemplateCollageActivity.SIZE_PICK_IMAGE, pick.requestCode);
        String other = photo("other", Color.MAGENTA);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(other)));
        waitFor(() -> centre(bg()) == Color.MAGENTA);
        tapItem((RecyclerView) a.findViewById(R.id.icon_list_view), 1); // a template switch keeps it
        waitLoaded();
        assertEquals(Color.MAGENTA, centre(bg()));

        // Category 3 fills its list with one entry per photo shown, after the list opens; item 1
        // is the green photo.
        RecyclerView blurs = bgClass(3);
        waitFor(() -> blurs.getAdapter().getItemCount() == 2);
        tapItem(blurs, 1); // the green photo, blurred under a fifth of white
        // Green 0xff00ff00 under a fifth of white gives each channel 0.8*c + 0.2*255: 0 becomes 51
        // (0x33) and 255 stays 255, so 0xff33ff33, with 2 per channel left for rounding.
        waitFor(() -> near(0xff33ff33, centre(bg()), 2));
    }

    private static boolean busy() {
        // True while the most recent dialog is a ProgressDialog that is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    @Test
    public void aBlurOfAPhotoThatCanNoLongerBeReadLeavesNoBusyDialog() throws Exception {
        Intent it = gallery(2);
        new File(Uri.parse(uris.get(0)).getPath()).delete(); // the photo the first template's background blurs
        c = Robolectric.buildActivity(TemplateCollageActivity.class, it).setup();
        a = c.get();
        cov = (CollageOperationView) a.findViewById(R.id.collage_operation);
        // waitLoaded cannot be used here, since the unreadable photo leaves a cell without a
        // bitmap; this waits for any decoded cell and no busy dialog.
        waitFor(() -> cells().stream().anyMatch(l -> l.getmBitmap() != null) && !busy());

        click(R.id.btn_blur);
        RecyclerView blurs = bgClass(3);
        waitFor(() -> blurs.getAdapter().getItemCount() == 1); // the photo that is shown
        // The remaining photo is deleted after the list was built, so the blur chosen next cannot
        // read it, and the progress dialog must still close.
        new File(Uri.parse(uris.get(1)).getPath()).delete();
        tapItem(blurs, 0);
        waitFor(() -> !busy());
    }

    @Test
    public void filtersOnAllCellsAndOnOneAndTheSameFilterAgainOpensTheSlider() throws Exception {
        start(gallery(2));
        FilterArtManager fm = FilterArtManager.getSingletManager(app);
        click(R.id.btn_filter);
        RecyclerView all = (RecyclerView) child(R.id.secondary_menu, FilterBarView.class).findViewById(R.id.recycler_view);
        // Item 1 of the filter bar opened from the bottom bar filters every cell; no cell's centre
        // keeps its photo colour after that.
        tapItem(all, 1);
        Object allType = ((GPUFilterRes) fm.getRes(1)).getFilterType();
        waitFor(() -> cells().stream().allMatch(l -> l.getGpuFilterType() == allType));
        for (ImageLayout cell : cells()) assertNotEquals(COLORS[cell.getImageExtras().getImageOrder() - 1], centre(cell.getmBitmap()));
        assertNull(child(R.id.bottom, AdjustFilterLayout.class));
        // Tapping the item that is already applied opens the strength slider in the bottom frame
        // instead of applying it again.
        tapItem(all, 1);
        assertNotNull(child(R.id.bottom, AdjustFilterLayout.class));

        ImageLayout one = cells().get(1);
        // With a cell tapped, the filter bar acts on that cell only; the other cell keeps the
        // filter applied to all cells.
        tapCell(one);
        RecyclerView single = (RecyclerView) child(R.id.secondary_menu, FilterBarView.class).findViewById(R.id.recycler_view);
        tapItem(single, 4);
        Object oneType = ((GPUFilterRes) fm.getRes(4)).getFilterType();
        waitFor(() -> one.getGpuFilterType() == oneType);
        assertEquals(allType, cells().get(0).getGpuFilterType());
        assertNull(child(R.id.bottom, AdjustFilterLayout.class));
        tapItem(single, 4);
        AdjustFilterLayout slider = child(R.id.bottom, AdjustFilterLayout.class);
        assertNotNull(slider);

        // Let go of the slider where it starts: the filter stays at full strength.
        int full = centre(one.getmBitmap());
        assertNotEquals(COLORS[one.getImageExtras().getImageOrder() - 1], full);
        Bitmap shown = one.getmBitmap();
        View bar = slider.findViewById(R.id.adjust_seek_bar);
        // Down and up at the bar's right end, where the slider starts; the cell gets a new bitmap,
        // but its centre colour must be unchanged.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f, 6000);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f, 6050);
        waitFor(() -> one.getmBitmap() != shown);
        assertEquals(full, centre(one.getmBitmap()));

        // The same position in another cell's bar filters that cell.
        ImageLayout other = cells().get(0);
        // The same position 4 in the other cell's bar, tapped once, filters that cell instead of
        // opening the slider.
        tapCell(other);
        tapItem((RecyclerView) child(R.id.secondary_menu, FilterBarView.class).findViewById(R.id.recycler_view), 4);
        waitFor(() -> other.getGpuFilterType() == oneType);
        assertNull(child(R.id.bottom, AdjustFilterLayout.class));
    }

    @Test
    public void pickedStickersAppearAndOneIsMovedAndDeleted() throws Exception {
        start(gallery(2));
        pickTwoStickers();
        StickerCanvasView canvas = cov.getSurfaceView();
        StickerRenderable s = canvas.getStickers().get(1);
        float[] p = centreOf(s);
        drag(canvas, s, new float[]{p[0] - 30, p[1] + 20}, 1000); // checks the centre followed the finger

        // The dragged sticker becomes the current removable one; a down at its top-right corner,
        // (width, 0) mapped through its matrix, removes it.
        assertSame(s.getSticker(), canvas.getCurRemoveSticker());
        float[] corner = {s.getSticker().getWidth(), 0};
        s.getMatrix().mapPoints(corner);
        touch(canvas, MotionEvent.ACTION_DOWN, corner[0], corner[1], 3000);
        idle(400);
        assertEquals(1, cov.getStickerCount());
        assertFalse(canvas.getStickers().contains(s));
    }

    @Test
    public void addedTextBecomesAStickerAndADoubleTapEditsIt() throws Exception {
        start(gallery(2));
        click(R.id.btn_font);
        // The font button adds a text editor over the root layout; pressing the view with text
        // Done removes the editor and leaves one text sticker on a visible canvas.
        InstaTextView editor = child(R.id.root_layout, InstaTextView.class);
        field(editor).setText("Hi");
        withText(editor, "Done").performClick();
        idle(400);
        assertNull(child(R.id.root_layout, InstaTextView.class));
        StickerCanvasView canvas = cov.getSurfaceView();
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals(1, cov.getStickerCount());
        SmallTextSticker sticker = (SmallTextSticker) canvas.getStickers().get(0).getSticker();
        assertEquals("Hi", sticker.getTextDrawer().getText());
        int width = sticker.getWidth();

        float[] p = centreOf(canvas.getStickers().get(0));
        // Two taps whose downs are 150 ms apart form a double tap, which reopens the editor
        // holding the sticker's text.
        touch(canvas, MotionEvent.ACTION_DOWN, p[0], p[1], 1000);
        touch(canvas, MotionEvent.ACTION_UP, p[0], p[1], 1050);
        touch(canvas, MotionEvent.ACTION_DOWN, p[0], p[1], 1150);
        touch(canvas, MotionEvent.ACTION_UP, p[0], p[1], 1200);
        idle(400);
        editor = child(R.id.root_layout, InstaTextView.class);
        assertEquals("Hi", field(editor).getText().toString());
        field(editor).setText("Hello there");
        withText(editor, "Done").performClick();
        idle(400);
        assertEquals(1, cov.getStickerCount());
        // The edit changes the same sticker object without adding another one, and the longer text
        // makes it wider.
        assertEquals("Hello there", sticker.getTextDrawer().getText());
        assertTrue(sticker.getWidth() > width);
    }

    @Test
    public void theSharedImageIsTheCollageAsShown() throws Exception {
        start(gallery(2));
        click(R.id.btn_blur);
        tapItem(bgClass(2), 2); // blue
        click(R.id.btn_blur);
        pickTwoStickers();
        StickerCanvasView canvas = cov.getSurfaceView();
        // The stickers land at random; they are moved to fixed spots apart from each other and from the cells'
        // centres, so no edge runs through a sampled point. The top one goes first, to the spot farther from the
        // other's centre, so that it can't cover the point where the other is taken.
        StickerRenderable under = canvas.getStickers().get(0), top = canvas.getStickers().get(1);
        float[][] spots = {{cov.getWidth() / 4f, cov.getHeight() / 4f}, {cov.getWidth() * 3 / 4f, cov.getHeight() * 3 / 4f}};
        float[] c = centreOf(under);
        // far is 0 when spot 0 lies farther from under's current centre than spot 1 does, else 1;
        // top is moved there first.
        int far = Math.hypot(c[0] - spots[0][0], c[1] - spots[0][1]) > Math.hypot(c[0] - spots[1][0], c[1] - spots[1][1]) ? 0 : 1;
        drag(canvas, top, spots[far], 3000);
        drag(canvas, under, spots[1 - far], 4000);
        touch(canvas, MotionEvent.ACTION_DOWN, 2, 2, 5000); // a tap beside the stickers unselects them
        idle(400);
        Bitmap shown = shot();

        click(R.id.btn_share);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // The share screen's private savePath is read by reflection and decoded; k scales screen
        // coordinates to the saved image, so a view 540 px wide saved at 1080 px gives k = 2.
        Bitmap saved = BitmapFactory.decodeFile((String) ReflectionHelpers.getField(share, "savePath"));
        float k = saved.getWidth() / (float) shown.getWidth();
        List<float[]> points = new ArrayList<>();
        points.add(new float[]{2, 2}); // background
        RectF r = new RectF();
        for (ImageLayout cell : cells()) {
            cell.getLocationRect(r);
            points.add(new float[]{r.centerX(), r.centerY()});
        }
        for (StickerRenderable s : canvas.getStickers()) points.add(centreOf(s));
        for (float[] p : points) {
            int want = shown.getPixel((int) p[0], (int) p[1]);
            int got = saved.getPixel((int) (p[0] * k), (int) (p[1] * k));
            // Each sampled point, the background corner, every cell's centre and each sticker's
            // centre, may differ by at most 16 per channel after rescaling.
            assertTrue(Integer.toHexString(want) + " vs " + Integer.toHexString(got), near(want, got, 16));
        }
        // the photos start as far in from the edge as on screen
        int y = shown.getHeight() / 2;
        // The saved image's left margin is divided by k back into screen pixels and must match the
        // screen's within 2 px.
        assertEquals(edge(shown, y), edge(saved, (int) (y * k)) / k, 2f);
    }

    /** The first x from the left where the row leaves the background's colour. */
    private static int edge(Bitmap b, int y) {
        // Walks right from x = 0 while each pixel stays within 40 per channel of the row's first
        // pixel.
        int x = 0;
        while (near(b.getPixel(0, y), b.getPixel(x, y), 40)) x++;
        return x;
    }

    private void back() {
        // Only a down event is sent, through the activity's own key dispatch.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    @Test
    public void backAsksFirstOkClosesCancelStays() throws Exception {
        start(gallery(1));
        back();
        // Back shows an exit dialog instead of finishing; cancel closes it and the editor stays
        // open.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        back();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(a.isFinishing());
        // OK finishes the editor with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void sendWithAnImageOpensItAndWithoutOneWarnsAndCloses() throws Exception {
        uris.add(photo("shared", Color.BLUE));
        // A SEND carrying one image stream opens template "1_1" with that photo.
        start(new Intent(Intent.ACTION_SEND).setClass(app, TemplateCollageActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uris.get(0))));
        assertEquals("1_1", cov.getPuzzle().getName());
        assertCells(uris, Color.BLUE);

        // A SEND with no stream shows the warning_no_image toast and finishes; the controller is
        // then taken through destroy.
        ActivityController<TemplateCollageActivity> none = Robolectric.buildActivity(TemplateCollageActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/png")).setup();
        assertEquals(app.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(none.get().isFinishing());
        none.pause().stop().destroy();
    }

    @Test
    public void withoutPhotosTheEditorOpensBareAndCloses() {
        // An empty uri list, an intent with no extras, and a text SEND: each must pass a full
        // create-to-destroy cycle without throwing.
        Intent[] its = {new Intent(app, TemplateCollageActivity.class).putStringArrayListExtra("uris", new ArrayList<>()),
                new Intent(app, TemplateCollageActivity.class),
                new Intent(Intent.ACTION_SEND).setClass(app, TemplateCollageActivity.class).setType("text/plain")};
        for (Intent it : its) {
            Robolectric.buildActivity(TemplateCollageActivity.class, it).setup().pause().stop().destroy();
        }
    }

    @Test
    public void offlineTheLocalBannerShowsAndOpensTheStorePage() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(gallery(1));
        idle(1000); // the banner ad's load has failed by now
        ViewGroup ads = (ViewGroup) a.findViewById(R.id.admob_ad);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The ad container holds exactly one ImageView with a bitmap, while the second child of
        // collage_ad stays empty.
        assertEquals(1, ads.getChildCount());
        ImageView banner = (ImageView) ads.getChildAt(0);
        assertNotNull(((BitmapDrawable) banner.getDrawable()).getBitmap());
        assertEquals(0, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.collage_ad)).getChildAt(1)).getChildCount());

        // Clicking the local banner leads to this package's details page, the same target the rate
        // dialog opens.
        banner.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.syneno.collagemaker1"));
    }
}
