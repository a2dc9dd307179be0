package com.alrarix.profile_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The carrier-login user's merge with an e-mail account, opened as the home's merge alert opens it:
 * the e-mail step, then the password step (opened as the e-mail step opens it once the e-mail is
 * known), lay out their field and buttons; an empty field is refused with its tooltip and sends
 * nothing. The merge itself, from the launcher: SplashSignInJobsTest.
 */
public class HeaderEnrichmentMergeTest extends HubTestBase {

    private HeaderEnrichmentActivity openMerge() {
        signIn("ana@example.com");
        return Robolectric.buildActivity(HeaderEnrichmentActivity.class).setup().get();
    }

    /** Taps the step's next button and reads the tooltip it shows. */
    private static String tapNextForTooltip(Activity step) {
        ProgramDriver.shown(step.findViewById(R.id.btn_next)).performClick();
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) tooltip.getContentView().findViewById(com.facebook.R.id.message)).getText().toString();
    }

    @Test
    public void theEmailStepRefusesAnEmptyEmailAndCanBeSkipped() {
        HeaderEnrichmentActivity merge = openMerge();
        ProgramDriver.shown(merge.findViewById(R.id.input_email));
        assertEquals(ApaManager.getInstance().getMetadata().getString("required_field"), tapNextForTooltip(merge));
        assertFalse(merge.isFinishing());

        ProgramDriver.shown(merge.findViewById(R.id.btn_skip)).performClick();
        assertTrue(merge.isFinishing());
    }

    @Test
    public void thePasswordStepRefusesAnEmptyPassword() {
        HeaderEnrichmentActivity merge = openMerge();
        merge.saveDataSucces(0, "ana@example.com");
        merge.showScreen(1);
        merge.getSupportFragmentManager().executePendingTransactions();
        ProgramDriver.shown(merge.findViewById(R.id.password));
        ProgramDriver.shown(merge.findViewById(R.id.checkbox));
        assertEquals(ApaManager.getInstance().getMetadata().getString("required_field"), tapNextForTooltip(merge));
        assertFalse(merge.isFinishing());
    }
}
