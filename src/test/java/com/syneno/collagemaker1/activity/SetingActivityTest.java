/*
 * Drives the settings screen under Robolectric: the export size choice, both paths of the rate
 * dialog, the feedback mail, the about panel with its social link, and the back key. Each test
 * builds a fresh activity with start(), clicks views by id, then checks the intents recorded by
 * the activity's shadow, the latest dialog, saved preferences or the static SysConfig.EXPORT_SIZE.
 * The size test also loads SysConfig again in a separate class loader, so its static initialiser
 * runs anew against the stored preference, as it would after a restart.
 */
package com.syneno.collagemaker1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.widget.QualityLayout;
import com.syneno.lib.rate.dialog.RateDialog;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.alriro.lib.sysutillib.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    /**
     * setup() runs create, start, post-create, resume and makes the window visible, so click
     * listeners and layouts exist before any test touches a view.
     */
    private SetingActivity start() {
        return Robolectric.buildActivity(SetingActivity.class).setup().get();
    }

    /** The mail chooser's inner intent, checked as the feedback mail. */
    private void assertFeedbackMail(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser carries the real mail as its EXTRA_INTENT, so the checks below run on that
        // inner intent; a plain SEND instead of SEND_MULTIPLE fails here.
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback to PhotoCollage", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** SysConfig.EXPORT_SIZE as a freshly loaded SysConfig class computes it. */
    private static int exportSizeAfterRestart() throws Exception {
        final ClassLoader parent = SysConfig.class.getClassLoader();
        // A child loader that defines SysConfig itself from the parent's class bytes instead of
        // delegating, so the class gets its own statics and its static initialiser runs again.
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every other class is delegated, so Android and app types stay the same classes
                // the test already uses.
                if (!name.equals(SysConfig.class.getName())) return super.loadClass(name, resolve);
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // initialize=true forces the static initialiser to run now; getInt(null) reads the static
        // field of the new class, not the SysConfig this test compiled against.
        return Class.forName(SysConfig.class.getName(), true, fresh).getField("EXPORT_SIZE").getInt(null);
    }

    @Test
    public void exportSizeChoiceIsSavedAndUsed() throws Exception {
        SetingActivity activity = start();
        // The size button puts a QualityLayout into the bottom frame; with nothing saved yet, the
        // large option starts checked.
        activity.findViewById(R.id.btn_set_size).performClick();
        FrameLayout bottom = (FrameLayout) activity.findViewById(R.id.bottom);
        assertTrue(bottom.getChildAt(0) instanceof QualityLayout);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_large)).isChecked());

        // Picking mini both writes it to the "export_size" preferences under key "size" and
        // updates the live static at once.
        activity.findViewById(R.id.radio_mini).performClick();
        assertEquals(SysConfig.MINI, PreferencesUtil.getInt(activity, "export_size", "size"));
        assertEquals(SysConfig.MINI, SysConfig.EXPORT_SIZE);
        // After a restart (SysConfig loaded anew) the export uses the saved size too.
        assertEquals(SysConfig.MINI, exportSizeAfterRestart());

        // Cancel removes the panel, leaving the bottom frame with no children.
        activity.findViewById(R.id.btn_quality_cancel).performClick();
        assertEquals(0, bottom.getChildCount());
        // Opened again, the panel shows the saved choice.
        activity.findViewById(R.id.btn_set_size).performClick();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_mini)).isChecked());
        // The static follows every pick, not only the first one.
        activity.findViewById(R.id.radio_large).performClick();
        assertEquals(SysConfig.LARGE, SysConfig.EXPORT_SIZE);
    }

    @Test
    public void rateLikeOpensTheStoreNotLikeLeadsToFeedbackMail() {
        SetingActivity activity = start();
        activity.findViewById(R.id.btn_set_rate).performClick();
        // The latest dialog is the one the rate button just showed; it must be the library's
        // RateDialog for the button ids below to exist in it.
        Dialog like = ShadowDialog.getLatestDialog();
        assertTrue(like instanceof RateDialog);
        // The same right button is pressed twice: the first press answers the like question and
        // keeps the dialog open on its next step, and the second goes to the store.
        like.findViewById(R.id.rightbutton).performClick();   // like
        assertTrue(like.isShowing());
        like.findViewById(R.id.rightbutton).performClick();   // rate 5 stars
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views this package's details page; afterwards the dialog is closed and
        // the "rated" flag in "rate_pics" is stored as the string "true".
        assertTrue(store.getDataString().endsWith("details?id=com.syneno.collagemaker1"));
        assertFalse(like.isShowing());
        assertEquals("true", PreferencesUtil.get(activity, "rate_pics", "rated"));

        // A second press shows a new dialog, which is why it is fetched again.
        activity.findViewById(R.id.btn_set_rate).performClick();
        Dialog notLike = ShadowDialog.getLatestDialog();
        notLike.findViewById(R.id.leftbutton).performClick(); // not like → suggest
        assertTrue(notLike.isShowing());
        // Choosing not like only moves the dialog to its next step; no activity starts until
        // feedback is chosen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        notLike.findViewById(R.id.rightbutton).performClick(); // send feedback
        assertFeedbackMail(shadowOf(activity).getNextStartedActivity());
        assertFalse(notLike.isShowing());
    }

    @Test
    public void feedbackSendsAMail() {
        SetingActivity activity = start();
        // The feedback button goes straight to the same chooser-wrapped mail as the rate dialog's
        // feedback step.
        activity.findViewById(R.id.btn_set_feedback).performClick();
        assertFeedbackMail(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutShowsAndItsInstagramLinkOpens() {
        SetingActivity activity = start();
        View about = activity.findViewById(R.id.about_layout);
        // The about panel starts hidden, and the about button shows it.
        assertEquals(View.GONE, about.getVisibility());
        activity.findViewById(R.id.btn_set_about).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());

        activity.findViewById(R.id.btn_about_ins).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://instagram.com/_u/sample_account", link.getDataString());
        // With the app not installed the link carries no package, so any handler of the web link
        // may open it.
        assertNull(link.getPackage());
        // With Instagram installed, the link goes to the app.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package with the shadow package manager is enough for the next click to
        // aim the same link at that app.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity.findViewById(R.id.btn_about_ins).performClick();
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

        // A tap on the panel itself hides it again.
        about.performClick();
        assertEquals(View.GONE, about.getVisibility());
    }

    @Test
    public void backClosesAboutThenSizePanelThenScreen() {
        SetingActivity activity = start();
        activity.findViewById(R.id.btn_set_size).performClick();
        activity.findViewById(R.id.btn_set_about).performClick();
        // Each back press closes one layer: first the about panel, then the size panel in the
        // bottom frame, and only the third press finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.about_layout).getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.bottom)).getChildCount());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.bottom)).getChildCount());
        // The screen must not be finishing while a press still had a panel to close.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
