/*
 * Shows the wrong pincode dialog with a message in a bare FragmentActivity, checks that its
 * message view displays that text, and checks that tapping accept dismisses it so its tag no
 * longer finds a fragment.
 */
package com.alrarix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draralor.imk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrongPincodeDialogTest {

    @Test
    public void showsTheServerMessageAndClosesOnAccept() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrongPincodeDialog dialog = WrongPincodeDialog.newInstance("Code already used");
        dialog.show(activity.getSupportFragmentManager(), WrongPincodeDialog.TAG);
        // Runs the show transaction now, so requireView below has a view.
        activity.getSupportFragmentManager().executePendingTransactions();

        TextView message = dialog.requireView().findViewById(R.id.dialog_wrong_pincode_message);
        assertEquals("Code already used", message.getText().toString());

        dialog.requireView().findViewById(R.id.dialog_wrong_pincode_accept).performClick();
        // Runs the work the click posted to the main looper, then commits the dismissal's pending
        // transaction before the lookup.
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(WrongPincodeDialog.TAG));
    }
}
