/*
 * Static helpers that open the upsell and legal screens. Upsell launches target UpsellActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and request code 120, started from an activity or from a fragment's
 * host activity. The have-subscription variants add upsellType 64, and showProvisionScreens builds
 * its own extras before delegating.
 */
package com.alrarix.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrarix.activities.LegalInformationActivity;
import com.alrarix.activities.UpsellActivity;
import com.alrarix.fragments.UpsellChooserPlanFragment;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class NavigationTransactionManager {

    /**
     * Starts from the fragment's host activity, so the result arrives in that activity's
     * onActivityResult, not the fragment's. The fragment must be attached, or getActivity()
     * returns null.
     */
    public static void showFPUpSellerActivity(Fragment origin, Bundle extras) {
        Intent intent = new Intent(origin.getActivity(), UpsellActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        origin.getActivity().startActivityForResult(intent, 120);
    }

    /** The older upsell flow's plan chooser, in the given container of the activity, on its back stack. */
    public static void showFPUpSellerChooserFragment(Bundle extras, FragmentActivity activity, int containerId) {
        Fragment chooser = new UpsellChooserPlanFragment();
        chooser.setArguments(extras);
        // commitAllowingStateLoss lets the swap run even after the activity saved its state, where
        // commit() would throw. The cost is that the change can be lost if the activity is later
        // restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, chooser)
                .addToBackStack(UpsellChooserPlanFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * The intent is built from context but started from origin; showProvisionScreens passes the
     * same activity for both.
     */
    public static void showFPUpSellerActivity(Activity origin, Bundle extras, Context context) {
        Intent intent = new Intent(context, UpsellActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        origin.startActivityForResult(intent, 120);
    }

    public static void showFPHaveSubscriptionUpSellerActivity(Activity origin, Bundle extras) {
        Intent intent = new Intent(origin, UpsellActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A caller's bundle is changed in place: upsellType is written into it before it is copied
        // into the intent.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("upsellType", 64);
        intent.putExtras(extras);
        origin.startActivityForResult(intent, 120);
    }
    public static void showFPHaveSubscriptionUpSellerActivity(Fragment origin, Bundle extras) {
        Intent intent = new Intent(origin.getActivity(), UpsellActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("upsellType", 64);
        intent.putExtras(extras);
        origin.getActivity().startActivityForResult(intent, 120);
    }


    /**
     * The boolean extra picks which document LegalInformationActivity shows: true for terms here,
     * false for privacy in the next method.
     */
    public static <T extends Context> void showTermsAndConditionsLegals(T context) {
        Intent intent = new Intent(context, LegalInformationActivity.class);
        intent.putExtra(LegalInformationActivity.SHOULD_SHOW_TERMS_AND_CONDITIONS_KEY, true);
        context.startActivity(intent);
    }

    public static <T extends Context> void showPrivacyLegals(T context) {
        Intent intent = new Intent(context, LegalInformationActivity.class);
        intent.putExtra(LegalInformationActivity.SHOULD_SHOW_TERMS_AND_CONDITIONS_KEY, false);
        context.startActivity(intent);
    }

    /**
     * Packs the request under LoginRegisterReq.ID with showProvision set and the landing flag,
     * then opens the upsell activity from this same activity.
     */
    public static void showProvisionScreens(Activity activity, LoginRegisterReq loginRegisterReq, boolean fromLanding) {
        Bundle upselArgsBundle = new Bundle();
        upselArgsBundle.putBoolean("showProvision", true);
        upselArgsBundle.putSerializable(LoginRegisterReq.ID, loginRegisterReq);
        upselArgsBundle.putBoolean("FROM_LANDING", fromLanding);
        NavigationTransactionManager.showFPUpSellerActivity(activity, upselArgsBundle, activity);
    }
}
