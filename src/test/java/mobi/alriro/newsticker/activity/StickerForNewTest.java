/*
 * Drives the sticker picker and the two screens it works with, the rewarded-ad screen and the
 * cut-out screen. Static state in the picker, history and swap classes lives on across tests in
 * one JVM, so setUp resets it by reflection and direct assignment before each test, and tearDown
 * turns ad fill off. Tests open the picker with the editor's intent, switch pages and read each
 * page's view back through its fragment tag, and tap grid items. They then check the pick count,
 * the lists handed over in StickerSwap and the pack locks. Results between activities are passed
 * on by hand with receiveResult and newIntent.
 */
package mobi.alriro.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

@RunWith(RobolectricTestRunner.class)
public class StickerForNewTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        KeyManager.Startmanager(KeyManager.Key_Collagemaker);
        // Clearing the cached history singleton makes the next getInstance load it again, as a
        // fresh launch would.
        setStatic(StickerHistory.class, "stickerHistory", null);
        // Puts the saved page back to 1 and clears clickFlag, so each test starts from the same
        // picker state.
        setStatic(StickerForNew.class, "pagerpos", 1);
        setStatic(StickerForNew.class, "clickFlag", null);
        StickerForNew.nameList.clear();
        StickerForNew.resMap.clear();
        StickerSwap.stringList = null;
        StickerSwap.resMap = null;
    }

    @After
    public void tearDown() {
        // Turns fill back off, so tests that leave it alone see the ad load fail.
        MobileAds.fill = false;
    }

    /** The editor's sticker intent (TCA:2131-2137). */
    private ActivityController<StickerForNew> open() {
        StickerForNew.isshowad = true;
        // This is the intent the editor uses to open the picker, with the extra "remove" set to
        // true.
        Intent intent = new Intent(app, StickerForNew.class).putExtra("remove", true);
        return Robolectric.buildActivity(StickerForNew.class, intent).setup();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 500 ms, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View page(StickerForNew a, int position) {
        ((ViewPager) a.findViewById(R.id.mypager)).setCurrentItem(position);
        idle();
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> form. The
        // fragment exists only after the pager has created the page, which is why the idle comes
        // first.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mypager + ":" + position).getView();
    }

    private static void tap(GridView grid, int position) {
        // The item's position doubles as its id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tabsPagesPickUpTo20ConfirmAndBack() {
        StickerForNew a = open().get();
        RecyclerView tabs = a.findViewById(R.id.myrec);
        ViewPager pager = a.findViewById(R.id.mypager);
        // Without any history the picker has 22 pages and 22 tabs.
        assertEquals(22, pager.getAdapter().getCount());
        assertEquals(22, tabs.getAdapter().getItemCount());
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        ImageView tab = (ImageView) tabs.findViewHolderForAdapterPosition(3).itemView;
        // The chosen tab must show the selected form of its banner.
        assertEquals(R.drawable.banner_golden_selected, shadowOf(tab.getDrawable()).getCreatedFromResId());

        // Seven pages of three taps each make 21 picks. The limit is 20, so the last tap is
        // refused and the counter reads 20.
        for (int p : new int[]{1, 3, 4, 6, 7, 10, 11}) { // EMOJI, GOLDEN, TEXT, GIRL, QUEEN, SNAP, STICKY
            GridView grid = page(a, p).findViewById(R.id.sticker_content);
            for (int i = 0; i < 3; i++) {
                tap(grid, i);
            }
        }
        assertEquals("20", ((TextView) a.findViewById(R.id.showchoosetv)).getText().toString());
        GridView emoji = page(a, 1).findViewById(R.id.sticker_content);
        assertEquals(View.VISIBLE, emoji.getChildAt(0).findViewById(R.id.img_sticker_selected).getVisibility());
        // Any further pick shows the choose toast, and the list stays at 20.
        tap((GridView) page(a, 12).findViewById(R.id.sticker_content), 0);
        assertEquals(a.getString(R.string.sticker_dialog_choose), ShadowToast.getTextOfLatestToast());
        assertEquals(20, StickerForNew.nameList.size());

        // Confirming finishes the picker and copies the 20 names into StickerSwap. The name
        // "stickers/emoji_01.png" maps to the resource whose file is "stickers/emoji/01.png".
        a.findViewById(R.id.btn_selected).performClick();
        assertTrue(a.isFinishing());
        assertEquals(20, StickerSwap.stringList.size());
        assertEquals("stickers/emoji/01.png", StickerSwap.resMap.get("stickers/emoji_01.png").getImageFileName());

        // Clearing stringList shows whether leaving with back writes it again.
        StickerSwap.stringList = null;
        StickerForNew b = open().get();
        tap((GridView) page(b, 1).findViewById(R.id.sticker_content), 0);
        b.findViewById(R.id.btn_back_sticker).performClick();
        assertTrue(b.isFinishing());
        // Back hands nothing over and clears the picks.
        assertNull(StickerSwap.stringList);
        assertTrue(StickerForNew.nameList.isEmpty());
    }

    @Test
    public void lockedPackStaysLockedWhenTheAdFails() {
        StickerForNew a = open().get();
        // Page 2 is the locked pack whose key is HALLOWEEN.
        View halloween = page(a, 2);
        View lock = halloween.findViewById(R.id.rewarde_fre);
        assertEquals(View.VISIBLE, lock.getVisibility());
        halloween.findViewById(R.id.rewarde_img).performClick();
        // Tapping the reward image starts RewardedActivity with the pack's key.
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("HALLOWEEN", ad.getStringExtra("key"));

        RewardedActivity r = Robolectric.buildActivity(RewardedActivity.class, ad).setup().get();
        idle();
        // With fill off the ad fails, so a toast appears, the screen finishes without starting
        // anything, and the lock stays visible.
        assertEquals("Sorry! loading failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        assertNull(shadowOf(r).getNextStartedActivity());
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    @Test
    public void rewardUnlocksThePackThroughOnNewIntentForGood() {
        ActivityController<StickerForNew> c = open();
        View halloween = page(c.get(), 2);
        halloween.findViewById(R.id.rewarde_img).performClick();
        // Fill is switched on before the ad screen is built, so its load succeeds.
        MobileAds.fill = true; // test hook of the ad stand-in
        RewardedActivity r = Robolectric.buildActivity(RewardedActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        idle();
        Intent back = shadowOf(r).getNextStartedActivity();
        assertEquals(StickerForNew.class.getName(), back.getComponent().getClassName());
        // The reward comes back as an intent for StickerForNew. newIntent hands it to the existing
        // instance, which must hide the lock on the page it already shows.
        c.newIntent(back);
        assertEquals(View.GONE, halloween.findViewById(R.id.rewarde_fre).getVisibility());
        c.pause().stop().destroy();

        // New pickers opened after the old one is destroyed still show the pack unlocked, while
        // page 5 stays locked, so only the rewarded pack is opened.
        assertEquals(View.GONE, page(open().get(), 2).findViewById(R.id.rewarde_fre).getVisibility());
        assertEquals(View.VISIBLE, page(open().get(), 5).findViewById(R.id.rewarde_fre).getVisibility()); // WARMAUTUMN
    }

    @Test
    public void closingTheFallbackInterstitialOpensTheStickersAndEndsTheAdScreen() {
        Intent ad = new Intent(app, RewardedActivity.class).putExtra("key", "HALLOWEEN");
        // The video, loaded in onCreate, gets no fill; the fallback interstitial, loaded after that, fills.
        new Handler(Looper.getMainLooper()).post(() -> MobileAds.fill = true);
        RewardedActivity r = Robolectric.buildActivity(RewardedActivity.class, ad).setup().get();
        idle();
        // Closing the interstitial must start the picker and finish the ad screen.
        assertEquals(StickerForNew.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void diyCutOutIsSavedListedHandedBackAndDeleted() throws Exception {
        StickerForNew a = open().get();
        page(a, 0).findViewById(R.id.btn_add_diy).performClick();
        // Adding a DIY sticker starts an ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        final byte[] png = png(200, 120);
        // Registers PNG bytes for the content Uri so the picker can read the chosen photo.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult cut = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CutoutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(0x1002, cut.requestCode);

        CutoutActivity ca = Robolectric.buildActivity(CutoutActivity.class, cut.intent).setup().get();
        idle();
        View outline = ca.findViewById(R.id.cutout_view);
        // The four touches trace a rectangle between the quarter and three-quarter points of the
        // view, and the up event closes it at the fourth corner.
        int w = outline.getWidth(), h = outline.getHeight();
        touch(outline, MotionEvent.ACTION_DOWN, w / 4, h / 4);
        touch(outline, MotionEvent.ACTION_MOVE, w * 3 / 4, h / 4);
        touch(outline, MotionEvent.ACTION_MOVE, w * 3 / 4, h * 3 / 4);
        touch(outline, MotionEvent.ACTION_UP, w / 4, h * 3 / 4);
        ca.findViewById(R.id.btn_cutout_ok).performClick();
        assertTrue(ca.isFinishing());
        // The cut-out is saved under camerahd/diysticker on external storage and listed first in
        // StickerSwap. Its bitmap must be narrower than 200/3 = 66 px in integer division.
        assertEquals(StickerForNew.STICKER_RESULT, shadowOf(ca).getResultCode());
        StickerRes res = StickerSwap.resMap.get(StickerSwap.stringList.get(0));
        File file = new File(res.getImageFileName());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "camerahd/diysticker"), file.getParentFile());
        Bitmap sticker = res.getLocalImageBitmap(); // as the editor reads it (TCA:963)
        assertNotNull(sticker);
        assertTrue(sticker.getWidth() < 200 / 3);

        // Passes the cut-out's result on to the picker by hand; the picker must then finish with
        // STICKER_RESULT and a result intent.
        shadowOf(a).receiveResult(cut.intent, shadowOf(ca).getResultCode(), shadowOf(ca).getResultIntent());
        assertTrue(a.isFinishing());
        assertEquals(StickerForNew.STICKER_RESULT, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent());

        StickerForNew b = open().get();
        GridView diy = page(b, 0).findViewById(R.id.sticker_content);
        // A new picker lists the saved cut-out on its DIY page.
        assertEquals(1, diy.getAdapter().getCount());
        // Delete mode shows a button on each item; pressing it must remove the file and the list
        // entry.
        b.findViewById(R.id.btn_delete).performClick();
        idle();
        diy.getChildAt(0).findViewById(R.id.btn_sticker_delete).performClick();
        assertFalse(file.exists());
        assertEquals(0, diy.getAdapter().getCount());
    }

    @Test
    public void beforeTheFirstCutOutTheDiyPageListsNothingButAdd() {
        View diy = page(open().get(), 0);
        // Before any cut-out the DIY page lists nothing but must still show its add button.
        assertEquals(0, ((GridView) diy.findViewById(R.id.sticker_content)).getAdapter().getCount());
        assertTrue(diy.findViewById(R.id.btn_add_diy).isShown());
    }

    @Test
    public void recentTabListsStickersTheEditorAdded() throws Exception {
        // Index 1 of the EMOJI list is the second emoji, hence the 02 file names below.
        StickerRes added = (StickerRes) new StickerAssetsManager(app, StickerTypeEnum.EMOJI).getRes(1);
        StickerHistory.getInstance(app).addSticker(added); // as TCA:690 and :775 do
        setStatic(StickerHistory.class, "stickerHistory", null); // the next launch reads it back

        StickerForNew a = open().get();
        RecyclerView tabs = a.findViewById(R.id.myrec);
        // The recent tab is added to the 22 tabs, giving 23.
        assertEquals(23, tabs.getAdapter().getItemCount());
        GridView recent = page(a, 0).findViewById(R.id.sticker_content);
        assertEquals(1, recent.getAdapter().getCount());
        tap(recent, 0);
        // Stickers picked from the recent tab get names with the history_ prefix, but they map to
        // the same asset file.
        assertEquals("history_stickers/emoji_02.png", StickerForNew.nameList.get(0));
        assertEquals("stickers/emoji/02.png", StickerForNew.resMap.get(StickerForNew.nameList.get(0)).getImageFileName());
    }

    @Test
    public void aSecondTapUnpicksAndANewPickerStartsEmpty() {
        StickerForNew a = open().get();
        GridView grid = page(a, 1).findViewById(R.id.sticker_content);
        // Picking 0, then 1, then 0 again unpicks sticker 0 and leaves one pick.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 0);
        idle();
        assertEquals("1", ((TextView) a.findViewById(R.id.showchoosetv)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_sticker_selected).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_sticker_selected).getVisibility());
        a.findViewById(R.id.btn_back_sticker).performClick();

        GridView again = page(open().get(), 1).findViewById(R.id.sticker_content);
        // Back clears the picks, so a new picker shows nothing marked.
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.img_sticker_selected).getVisibility());
    }

    @Test
    public void cutOutNeedsAnOutlineAndBackReturnsNothing() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        java.nio.file.Files.write(photo.toPath(), png(100, 100));
        Intent intent = new Intent(app, CutoutActivity.class).putExtra("uri", Uri.fromFile(photo).toString());
        CutoutActivity ca = Robolectric.buildActivity(CutoutActivity.class, intent).setup().get();
        idle();
        // Without an outline, OK neither finishes the screen, hands anything over nor creates the
        // sticker folder.
        ca.findViewById(R.id.btn_cutout_ok).performClick();
        assertFalse(ca.isFinishing());
        assertNull(StickerSwap.stringList);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "camerahd/diysticker").exists());
        ca.findViewById(R.id.btn_cutout_back).performClick();
        assertTrue(ca.isFinishing());
        // Back finishes the screen as cancelled, with no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ca).getResultCode());
        assertNull(shadowOf(ca).getResultIntent());
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time and event time are the same; the event is recycled once it has been
        // dispatched.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Encodes a photo of one solid colour as PNG bytes.
     */
    private static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the name is wrong. setAccessible lets
        // private fields be set, and the null target works only because the fields are static.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
