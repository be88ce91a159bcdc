/*
 * Shows the unlock dialog on a Robolectric activity and walks through its buttons. The first yes
 * switches the title to the rate-me text. The second yes leaves the dialog open because no
 * activity can take the store intent. No then dismisses the dialog.
 */
package com.syneno.lib.rate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.syneno.lib.rate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unlock dialog built with a theme: its buttons lead through the steps and close it. */
@RunWith(RobolectricTestRunner.class)
public class UnlockDialogTest {
    @Test
    public void yesLeadsToRateWhichOpensNoStoreWithoutOneAndNoCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), Robolectric makes startActivity throw for intents that no
        // activity resolves, so the store link has nowhere to go.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        UnlockDialog dialog = new UnlockDialog(activity, R.style.dialog);
        dialog.show();
        TextView title = dialog.findViewById(R.id.txt_dialog_title);

        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals(activity.getString(R.string.rate_me), title.getText().toString());
        dialog.findViewById(R.id.btn_dialog_yes).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_no).performClick();
        assertFalse(dialog.isShowing());
    }
}
