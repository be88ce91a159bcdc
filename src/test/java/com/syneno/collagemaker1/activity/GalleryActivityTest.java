/*
 * Robolectric tests of GalleryActivity against an in-memory SQLite content provider registered as
 * the "media" authority. Each test writes PNG files with matching rows through photo(), then
 * builds the activity with a start mode extra. It then waits through waitFor, which sleeps and
 * advances the main looper, until the grid lists photos. From there it taps items and buttons and
 * checks the picked count, toasts, strip, started intents and results. @Before registers the
 * provider first, then resets Glide's process-wide state so loads left over from earlier tests
 * cannot interfere.
 */
package com.syneno.collagemaker1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.utils.IconBitmapPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The gallery, on photos the test puts in the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's MediaStore for the test: an images table in SQLite; a row's file is its _data. */
    public static class TestMediaStore extends ContentProvider {
        /**
         * Made in onCreate with SQLiteDatabase.create(null), an in-memory database, so rows live
         * only as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns are the Media column names that photo() fills; the autoincrement _id
            // becomes the number appended to each inserted row's Uri.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                    + " width INTEGER, height INTEGER, date_added INTEGER, mime_type TEXT, datetaken INTEGER)");
            return true;
        }

        /** content://media/external/images/media/ID names one row. */
        private static String[] row(Uri uri) {
            // The collection Uri has three segments (external, images, media); a fourth is the row
            // id, e.g. .../media/5 gives {"5"}. Shorter Uris give null, meaning the whole table.
            return uri.getPathSegments().size() > 3 ? new String[]{uri.getLastPathSegment()} : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A collection query passes the caller's selection and sort through; a row query
            // replaces the selection with the id match, so rows() counts 1 or 0.
            return row(uri) == null ? db.query("images", projection, selection, args, null, null, sortOrder)
                    : db.query("images", projection, "_id=?", row(uri), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Hands back the id appended to the given Uri, the same form row() reads back.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes only by the id in the Uri and ignores the caller's selection; this is how
            // the cancelled camera shot's row disappears.
            return db.delete("images", "_id=?", row(uri));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated; callers always see zero rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Looks up the row's _data path and opens that file read-only, so a loader reading the
            // Uri gets the PNG that photo() wrote. The cursor closes on return while the
            // descriptor stays open.
            try (Cursor c = query(uri, new String[]{Media.DATA}, null, null, null)) {
                if (!c.moveToFirst()) {
                    // An unknown id surfaces as the FileNotFoundException that openFile is
                    // declared to throw.
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    @Before
    public void mediaStore() throws Exception {
        // "media" is the authority of Media.EXTERNAL_CONTENT_URI, so the activity's queries land
        // here.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        // Glide is one per process: a load of the same Uri that an earlier test left unfinished
        // (its main-thread message dropped with that test's looper) would hold a pick's check load.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, hence reflection with setAccessible before the static call.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Writes a small PNG under external storage and adds its row (600 px high, 200 kB). */
    private Uri photo(String path, long dateAdded, int width) throws IOException {
        // The folder part of path becomes a tab title: DCIM/Camera gives "Camera", as the first
        // test checks.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The file is 8 px square whatever width says; listing follows the row's WIDTH value, as
        // the narrow row shows.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.SIZE, 200000);
        values.put(Media.WIDTH, width);
        values.put(Media.HEIGHT, 600);
        // DATE_ADDED decides the newest-first order that the tests assert.
        values.put(Media.DATE_ADDED, dateAdded);
        return app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    private GalleryActivity gallery(int mode) {
        // The mode extra picks the flow: 1 is multi-pick with strip, count and next, 3 is single
        // pick that returns a result.
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("start_activity_key", mode);
        // setup() takes the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds: the sleep lets background loads finish, and idleFor runs the callbacks
        // they posted to the main looper. That gives about 5 s real time and 10 s looper time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** The grid of the page shown, once it lists photos. */
    private static GridView grid(GalleryActivity gallery) throws InterruptedException {
        ViewPager pager = gallery.findViewById(R.id.pager);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the page now shown.
        Fragment page = gallery.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        GridView grid = page.getView().findViewById(R.id.grid);
        // Needs a laid-out child too, since performItemClick is given a child view.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    private static List<Uri> shown(GridView grid) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is a Cursor at row i; its _id rebuilds the same Uri that photo() returned,
            // so lists compare directly.
            Cursor row = (Cursor) grid.getAdapter().getItem(i);
            uris.add(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, row.getLong(row.getColumnIndexOrThrow("_id"))));
        }
        return uris;
    }

    /** Taps a photo and waits until the picked count reads expected. */
    private static void pick(GridView grid, int position, TextView count, String expected) throws InterruptedException {
        // getChildAt takes a view index, not an adapter position; position 20 with first visible
        // 12 is child 8.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position,
                grid.getItemIdAtPosition(position));
        // The count updates only after the pick's check load, hence the wait rather than an
        // assert.
        waitFor(() -> expected.equals(count.getText().toString()));
    }

    @Test
    public void tabsPerFolderAndTheGridListsTheChosenFolderNewestFirst() throws Exception {
        // Dates 100, 300, 200 give the newest-first order b, c, a.
        Uri a = photo("DCIM/Camera/a.png", 100, 600);
        Uri b = photo("DCIM/Camera/b.png", 300, 600);
        Uri c = photo("Pictures/c.png", 200, 600);
        // Dated 400, this row would lead the list if it were shown.
        photo("Pictures/narrow.png", 400, 200); // 300 px or less: not listed
        GalleryActivity gallery = gallery(1);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // "all" comes first, then one tab per folder.
        assertEquals(Arrays.asList("all", "Camera", "Pictures"), titles);
        assertEquals(Arrays.asList(b, c, a), shown(grid(gallery)));

        // The Camera tab keeps only b and a, still newest first.
        tabs.getChildAt(1).performClick();
        assertEquals(Arrays.asList(b, a), shown(grid(gallery)));
    }

    @Test
    public void tapsFillTheStripAndCountDeleteAndClearEmptyItAndTheLimitIsTold() throws Exception {
        // Dates 0 to 20, so position i in the grid holds the photo dated 20 - i.
        for (int i = 0; i < 21; i++) {
            photo("DCIM/Camera/p" + i + ".png", i, 600);
        }
        GalleryActivity gallery = gallery(1);
        GridView grid = grid(gallery);
        TextView count = gallery.findViewById(R.id.gallery_num);
        RecyclerView strip = gallery.findViewById(R.id.gallery_recycler_view);
        View next = gallery.findViewById(R.id.gallery_next);

        for (int i = 0; i < 20; i++) {
            pick(grid, i, count, String.valueOf(i + 1));
        }
        // Next shows once anything is picked.
        assertEquals(View.VISIBLE, next.getVisibility());
        // The 21st tap leaves the count at 20 and raises the limit toast.
        pick(grid, 20, count, "20");
        waitFor(() -> "Please select 20 photo only.".equals(ShadowToast.getTextOfLatestToast()));

        // The strip fills asynchronously after the picks.
        waitFor(() -> strip.getChildCount() > 0);
        // Removing one strip item drops the count by one; gallery_delete then clears all and hides
        // next.
        strip.getChildAt(0).findViewById(R.id.item_delete).performClick();
        assertEquals("19", count.getText().toString());
        gallery.findViewById(R.id.gallery_delete).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void nextOpensTheEditorWithThePickedUris() throws Exception {
        // b is newer, so positions 0 and 1 are b and a, which sets the uris order in the editor
        // intent.
        Uri a = photo("DCIM/Camera/a.png", 100, 600);
        Uri b = photo("DCIM/Camera/b.png", 200, 600);
        GalleryActivity gallery = gallery(1);
        GridView grid = grid(gallery);
        TextView count = gallery.findViewById(R.id.gallery_num);
        pick(grid, 0, count, "1");
        pick(grid, 1, count, "2");

        gallery.findViewById(R.id.gallery_next).performClick();
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(b.toString(), a.toString()), editor.getStringArrayListExtra("uris"));
        assertEquals(2, editor.getIntExtra("image_Number", 0));
        // Opening the editor finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void singleModeReturnsTheTappedPhotoAndCloses() throws Exception {
        Uri a = photo("DCIM/Camera/a.png", 100, 600);
        // Single mode hides the bottom bar and the camera button.
        GalleryActivity gallery = gallery(3);
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_bottom_bar).getVisibility());
        assertFalse(gallery.findViewById(R.id.btn_gallery_camera).isShown());

        GridView grid = grid(gallery);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        // One tap is enough to finish in this mode.
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(a.toString(), shadowOf(gallery).getResultIntent().getStringExtra("select_single_result_key"));
    }

    @Test
    public void cameraAsksForItsPermissionThenShootsIntoANewRowThatACancelRemoves() {
        // Storage is granted up front so the camera tap asks for CAMERA alone.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = gallery(1);
        ShadowActivity shadow = shadowOf(gallery);
        View camera = gallery.findViewById(R.id.btn_gallery_camera);
        assertTrue(camera.isShown());
        camera.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action; the
        // next assertNull shows the camera did not open yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());

        // A denial leaves the screen open; a grant opens the camera that was tapped.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial neither finishes the screen nor starts the camera.
        assertFalse(gallery.isFinishing());
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent uses request code 6.
        assertEquals(6, capture.requestCode);
        // EXTRA_OUTPUT is a MediaStore row inserted before the camera starts, so it already counts
        // 1.
        Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(1, rows(row));

        // A cancelled capture deletes that row again.
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, rows(row));

        // With CAMERA granted, no request comes first.
        camera.performClick(); // granted now: the camera opens at once
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * On a device with little memory (Robolectric's has a 16 MB class) the icon pool doesn't cache,
     * so each page drops its grid adapter when the screen stops; on return the grid takes the new
     * one and lists the photos, a new one too.
     */
    @Test
    public void aLowMemoryDeviceListsThePhotosAnewAfterLeavingAndReturning() throws Exception {
        Uri a = photo("DCIM/Camera/a.png", 100, 600);
        // The pool singleton is cleared by reflection so getSingleton builds it anew for this
        // device's memory.
        Field pool = IconBitmapPool.class.getDeclaredField("pool");
        pool.setAccessible(true);
        pool.set(null, null); // one per process: made anew for this device
        assertFalse(IconBitmapPool.getSingleton().isCache());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("start_activity_key", 1)).setup();
        assertEquals(Arrays.asList(a), shown(grid(controller.get())));
        // Stopping is when each page drops its grid adapter.
        controller.pause().stop();
        Uri b = photo("DCIM/Camera/b.png", 200, 600); // taken while away
        controller.restart().start().resume();
        GridView grid = grid(controller.get());
        // Polls because the reloaded list arrives asynchronously; b, newer, must come first.
        waitFor(() -> Arrays.asList(b, a).equals(shown(grid)));
    }

    private int rows(Uri uri) {
        // A row Uri queries by id, so the count is 1 while the row exists and 0 once deleted.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
