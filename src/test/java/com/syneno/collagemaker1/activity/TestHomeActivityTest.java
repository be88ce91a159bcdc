/*
 * Robolectric tests of the app's start: the Application's static setup, the home screen built from
 * the launcher intent, its start button and balloon, and an image view intent routed to the
 * gallery. Before each test, pauseFrames() pauses the Choreographer and resets Glide's
 * process-wide state, so the main looper's clock moves only when a test calls idleFor. Each test
 * builds its activity through home() and then reads started intents and requested permissions from
 * the activity's shadow. One test also saves a screenshot of the home into the build directory.
 */
package com.syneno.collagemaker1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.library.activity.AdActivity;
import com.bumptech.glide.Glide;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import mobi.alriro.newsticker.activity.KeyManager;

/** The start: the Application, the home screen and the balloon's barrage screen. */
@RunWith(RobolectricTestRunner.class)
public class TestHomeActivityTest {
    /**
     * The two permissions the home requests, in the order
     * startOpensGalleryWhenGrantedOtherwiseAsks expects them.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * The application Robolectric created for this test, which the app's static context field must
     * hold.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The home's slideshow keeps a view animation running, and an unpaused Robolectric Choreographer
     * advances the clock by a frame for every animation frame, so idle() would never end. Frames
     * come only when a test moves the clock (idleFor).
     */
    @Before
    public void pauseFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Glide is one per process: a load of the logo that an earlier test left unfinished (its
        // main-thread message dropped with that test's looper) would hold every later load of it.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so it is reached by reflection and invoked statically with a
        // null receiver.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * Resolves the package's launcher intent through the package manager, so the home starts the
     * way the manifest declares it.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned activity is
     * already resumed and attached to a window.
     */
    private TestHomeActivity home(Intent intent) {
        return Robolectric.buildActivity(TestHomeActivity.class, intent).setup().get();
    }

    /**
     * Runs the main-looper tasks that are due now, without advancing the paused clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the resource id that the view's current drawable was inflated from, which identifies
     * the frame of the balloon's animation being shown.
     */
    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appStartsAndHomeShowsVersionLogoBackgroundBalloonAndPhotos() throws Exception {
        // Exactly one memory class must be set; each flag counts as 0 or 1 and the sum must be 1.
        assertTrue(app instanceof FotoCollageApplication);
        assertSame(app, FotoCollageApplication.context);
        assertNotNull(FotoCollageApplication.TextFont);
        assertEquals(1, (FotoCollageApplication.isLowMemoryDevice ? 1 : 0)
                + (FotoCollageApplication.isMiddleMemoryDevice ? 1 : 0)
                + (FotoCollageApplication.islargeMemoryDevice ? 1 : 0));

        TestHomeActivity home = home(launcher());
        assertEquals("1.0", ((TextView) home.findViewById(R.id.home_version)).getText().toString());
        assertTrue(((ImageView) home.findViewById(R.id.homebgimg)).getDrawable() instanceof BitmapDrawable);

        ImageView balloon = home.findViewById(R.id.ad_balloon);
        assertEquals(R.drawable.gifts1, shownRes(balloon));
        // 120 ms on the clock is enough for the balloon to step from its first frame to its
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(R.drawable.gifts2, shownRes(balloon));

        // The slideshow: one photo slot fades in with its picture.
        int fading = 0;
        // Counts the slots that have both a running animation and a picture; exactly one must
        // match at start.
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6,
                R.id.img7, R.id.img8, R.id.img9, R.id.img10}) {
            ImageView slot = home.findViewById(id);
            if (slot.getAnimation() != null && slot.getDrawable() != null) {
                fading++;
            }
        }
        assertEquals(1, fading);

        // The logo comes through Glide.
        ImageView logo = home.findViewById(R.id.logoimg);
        // Glide decodes on its own threads, so the loop sleeps in real time and drains the main
        // looper up to 500 times, about 5 seconds, until the logo arrives.
        for (int i = 0; i < 500 && logo.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(logo.getDrawable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // photos fading in
        View screen = home.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size and saved as home.png; the
        // assertion only checks that the file is not empty.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File(buildDir(), "home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }

    /** The build directory, from the test class path surefire passes on; else target/. */
    private static File buildDir() {
        // The surefire property is read first, then the JVM class path, with empty as the last
        // fallback; for an entry such as target/test-classes the parent target is returned.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path", ""));
        for (String entry : classPath.split(File.pathSeparator)) {
            if (entry.endsWith("test-classes")) {
                return new File(entry).getParentFile();
            }
        }
        return new File("target");
    }

    @Test
    public void startOpensGalleryWhenGrantedOtherwiseAsks() {
        TestHomeActivity home = home(launcher());
        ShadowActivity shadow = shadowOf(home);
        // Launch alone asks for both permissions with request code 10, and Robolectric records
        // that prompt as a started activity with the permission request action.
        assertEquals(10, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(STORAGE, CAMERA),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        // While that prompt is up a tap asks again (Android drops the second prompt) and opens nothing.
        home.findViewById(R.id.startbt).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(home.isFinishing());

        // Once both permissions are granted, the same button starts GalleryActivity with
        // start_activity_key set to 1.
        shadowOf(app).grantPermissions(STORAGE, CAMERA);
        home.findViewById(R.id.startbt).performClick();
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));
    }

    @Test
    public void balloonOpensBarrageThatStaysUntilBack() throws Exception {
        TestHomeActivity home = home(launcher());
        home.findViewById(R.id.ad_balloon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        // The two keys are compared against the same KeyManager lookups, not against fixed
        // strings.
        assertEquals(KeyManager.getmanager().getvalue("Appkey"), intent.getStringExtra("getappkey"));
        assertEquals(KeyManager.getmanager().getvalue("giftkey"), intent.getStringExtra("getadkey"));

        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        View barrage = ad.findViewById(R.id.barrage);
        Thread.sleep(100); // the activity's thread sends the start message after 5 ms
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        Bitmap blank = Bitmap.createBitmap(barrage.getWidth(), barrage.getHeight(), Bitmap.Config.ARGB_8888);
        // before starts out blank, so moved becomes true only after two consecutive non-blank
        // frames that differ, within 100 steps of 100 ms each (ten seconds on the clock).
        Bitmap before = blank;
        boolean moved = false;
        for (int i = 0; i < 100 && !moved; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap now = draw(barrage);
            moved = !before.sameAs(blank) && !now.sameAs(blank) && !now.sameAs(before);
            before = now;
        }
        assertTrue("balloons move across the view", moved);

        Thread.sleep(2200); // the thread asks for the interstitial about 2 s after the start
        idle();
        // The interstitial request must leave the screen open; only back finishes it.
        assertFalse(ad.isFinishing());
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void viewIntentWithPermissionsOpensGalleryAndCloses() {
        // The permissions are granted before launch, so the home goes straight to the gallery
        // without prompting.
        shadowOf(app).grantPermissions(STORAGE, CAMERA);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://media/external/images/media/7"), "image/jpeg")
                .setPackage(app.getPackageName());
        // The manifest must route an image view intent aimed at this package to the home activity.
        assertEquals(TestHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        TestHomeActivity home = home(view);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));
        assertTrue(home.isFinishing());
    }
}
