/*
 * Robolectric tests of the share screen, run on a 600 by 800 dp configuration. Each test puts a
 * 40x30 red bitmap in SwapBitmap.swapIn and clears FileProvider's root cache. start() then builds
 * ShareActivity and drains the main looper, and by that point the collage must be on screen and
 * written as a single JPEG in the save folder. The tests click entries of the share list and check
 * the intents the shadow records: every target sends the same content Uri naming the saved file,
 * one target first goes through a caption dialog and the clipboard, and tapping the image opens
 * SharePhotoActivity on the saved path.
 */
package com.syneno.collagemaker1.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SharePhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

import mobi.alriro.lib.bitmap.output.save.SaveDIR;
import mobi.alriro.lib.swap.SwapBitmap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h800dp")
public class ShareActivityTest {

    /**
     * Kept so a test can check that the shown drawable wraps this exact instance.
     */
    private Bitmap collage;

    @Before
    public void putCollage() {
        // As the editor does (TemplateCollageActivity.clickShareBtn): the collage in SwapBitmap, no extras.
        collage = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.RED);
        SwapBitmap.swapIn = collage;
        // FileProvider keeps its roots in a static cache; each test has a new external storage folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private ShareActivity start() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent()).setup().get();
        // Drained so that work posted during setup has run before a test reads the saved file or
        // the share list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The collage file in the save folder. */
    private File savedFile() {
        // Only names ending in .jpg count, and exactly one must exist, otherwise the test fails
        // here.
        File[] files = SaveDIR.SAVEDIR.getDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        return files[0];
    }

    /** The file name the share Uri's provider reports. */
    private String sharedName(ShareActivity activity, Uri uri) {
        // The provider answers with OpenableColumns, where DISPLAY_NAME holds the name of the file
        // behind the Uri.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    private void clickTarget(ShareActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't bound, so the wanted
        // position must already be laid out.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.share_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void savesTheCollageAndShowsIt() throws Exception {
        ShareActivity activity = start();
        ImageView shown = (ImageView) activity.findViewById(R.id.share_image);
        assertSame(collage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // Decoding the file checks that the saved image keeps the collage's 40x30 size.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(savedFile()));
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        int pixel = saved.getPixel(20, 15); // JPEG: red, give or take
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void eachTargetSendsTheSavedImage() {
        ShareActivity activity = start();
        Uri stream = null;
        // packages is indexed by list position, and null marks a target wrapped in a chooser;
        // position 4 is skipped because it opens a dialog.
        String[] packages = {null, "com.facebook.orca", "com.whatsapp", "com.facebook.katana", null, "com.twitter.android", null};
        for (int position : new int[]{0, 1, 2, 3, 5, 6}) {
            clickTarget(activity, position);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            if (packages[position] == null) {
                // "more" and mail go through a chooser
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                // Inside the chooser, position 0 sends an image type and position 6 sends a mail
                // type.
                assertEquals(position == 0 ? "image/*" : "message/rfc822", sent.getType());
            } else {
                assertEquals(packages[position], sent.getPackage());
                assertEquals("image/*", sent.getType());
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(uri);
            // stream carries the previous Uri forward, so every target must send the same Uri as
            // the first.
            if (stream != null) assertEquals(stream, uri);
            stream = uri;
        }
        // The shared Uri is a content Uri, and the name its provider reports is the saved JPEG's
        // name.
        assertEquals("content", stream.getScheme());
        assertEquals(savedFile().getName(), sharedName(activity, stream));
    }

    @Test
    public void instagramCopiesTheTagsAndShares() {
        ShareActivity activity = start();
        clickTarget(activity, 4);
        // Position 4 starts nothing at first; it shows a ShareCopyDialog whose caption begins with
        // #collagemaker.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareCopyDialog);
        EditText text = (EditText) dialog.findViewById(R.id.copy_edit_text);
        assertTrue(text.getText().toString().startsWith("#collagemaker"));
        text.setText("#mine");
        // The copy button puts the edited caption on the clipboard, sends the image to that
        // target's package and dismisses the dialog.
        dialog.findViewById(R.id.copy_button).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());

        // The edited caption is kept for the next time.
        clickTarget(activity, 4);
        EditText again = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.copy_edit_text);
        assertEquals("#mine", again.getText().toString());
    }

    @Test
    public void theShownImageOpensInSharePhotoActivity() {
        ShareActivity activity = start();
        activity.findViewById(R.id.share_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), open.getComponent().getClassName());
        // The saved file's path goes as a plain string extra named shareUri, not as a Uri.
        assertEquals(savedFile().getPath(), open.getStringExtra("shareUri"));

        // The photo screen must load an image from that path and finish when its back button is
        // tapped.
        SharePhotoActivity photo = Robolectric.buildActivity(SharePhotoActivity.class, open).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.SharePhoto)).getDrawable());
        photo.findViewById(R.id.btn_back).performClick();
        assertTrue(photo.isFinishing());
    }
}
