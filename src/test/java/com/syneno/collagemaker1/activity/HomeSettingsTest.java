/*
 * Checks that the app's launch intent resolves to the test home activity and that clicking its
 * settings button starts the settings activity. The intent that click records is then used to
 * build the settings screen through a full setup, so that screen must start from exactly what home
 * sends.
 */
package com.syneno.collagemaker1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syneno.collagemaker1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {

    @Test
    public void settingsOpenFromHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syneno.collagemaker1");
        assertEquals(TestHomeActivity.class.getName(), launcher.getComponent().getClassName());
        // Only created: the home screen's endless animations keep a full setup() busy in Robolectric.
        TestHomeActivity home = Robolectric.buildActivity(TestHomeActivity.class, launcher).create().get();
        // Drops any activity starts queued while the home screen was created, so the next started
        // activity read below can only come from the settings click.
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.home_setting).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SetingActivity.class.getName(), started.getComponent().getClassName());
        // A full setup here fails the test if the settings screen cannot start from the intent the
        // home screen built.
        Robolectric.buildActivity(SetingActivity.class, started).setup();
    }
}
