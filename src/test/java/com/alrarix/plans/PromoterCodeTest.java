package com.alrarix.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.presentation.fragments.promotercode.PromoterCodeViewModel;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The promoter code of the "more" menu, through the view model its screen uses (made by the main
 * screen's Hilt factory): a known code of the user's country is registered for the user on the
 * stand-in; a code with a space keeps the button off and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class PromoterCodeTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private PromoterCodeViewModel openScreen() {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        PlansSession.signIn(RuntimeEnvironment.getApplication(), backEnd, "ana@example.com");
        // the ad service the main screen binds, as the system hands it over
        AdService ads = Robolectric.setupService(AdService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AdService.class), ads.onBind(null));
        ResponsiveUIActivity main = Robolectric.buildActivity(ResponsiveUIActivity.class).create().get();
        PromoterCodeViewModel viewModel = new ViewModelProvider(new ViewModelStore(), main.getDefaultViewModelProviderFactory(),
                main.getDefaultViewModelCreationExtras()).get(PromoterCodeViewModel.class);
        viewModel.initializeViewModel();
        return viewModel;
    }

    /** What the text field hands the screen as the user types. */
    private static TextFieldValue typed(String text) throws Exception {
        return TextFieldValue.class.getConstructor(String.class, long.class, TextRange.class, int.class,
                DefaultConstructorMarker.class).newInstance(text, 0L, null, 6, null);
    }

    private JsonArray registered() {
        return backEnd.standIn.data().getAsJsonObject("plans").getAsJsonArray("promoterCodes")
                .get(0).getAsJsonObject().getAsJsonArray("registeredUsers");
    }

    @Test
    public void aKnownCodeIsRegisteredForTheUser() throws Exception {
        PromoterCodeViewModel viewModel = openScreen();
        viewModel.onTextValueChange(typed("PROMO2024"));
        PlansSession.waitFor(() -> viewModel.isFabEnabled().getValue());
        viewModel.onClickNext(RuntimeEnvironment.getApplication());
        PlansSession.waitFor(() -> registered().size() > 0);

        assertEquals("[1001]", registered().toString());
    }

    @Test
    public void aCodeWithASpaceKeepsTheButtonOff() throws Exception {
        PromoterCodeViewModel viewModel = openScreen();
        viewModel.onTextValueChange(typed("PROMO 2024"));
        PlansSession.waitFor(() -> false, 1_000);

        assertFalse(viewModel.isFabEnabled().getValue());
        assertEquals(0, registered().size());
    }
}
