/*
 * Shared base for home screens that handles the new-account setup dialog, radio autoplay from
 * fragment arguments and banner ads. On creation it may open the setup-account dialog, marking it
 * in the in-memory cache once shown. Subclasses hold the ribbons list, whose entry at index 1
 * setupAds treats as the banner list. Each configured ad is inserted into that list as it loads,
 * and the banner pager adapter is rebuilt. orderRadios and getIndexFromPosition are helpers for
 * subclasses that order stations and find ribbons by title.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alrarix.dialogs.SetupAccountDialog;
import com.alrarix.models.exceptions.AdException;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AdConfig;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.adapters.BannerAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ViewHomeParent extends ViewCommon {

    public static final String RADIO_BUNDLE_KEY = "radio";
    public static final int INDEX_UNDEFINED = -1;
    public static final String SETUP_ACCOUNT_DIALOG = "SETUP_ACCOUNT_DIALOG";
    public static final String GENRE_ALIAS = "genreAlias";
    private SetupAccountDialog setupAccountDialog;
    protected ViewPager pagerBanner;
    protected List<ArrayList<RibbonElement>> ribbons;
    protected String filter;

    protected BannerAdapter adapterBanners;
    protected ArrayList<Object> ribbonsBanners = new ArrayList<Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog opens only when the landing condition or European flavor holds, the user has
        // no email, and the SETUP_ACCOUNT_DIALOG cache check returns true.
        if ((ApaManager.getInstance().getMetadata().hasNewLanding() || Util.isEuropeanFlavor()) && UserUtils.userHasNoEmail(getActivity()) &&
                MyApplication.getCacheHelper().getMemCache(SETUP_ACCOUNT_DIALOG, true)) {
            if (setupAccountDialog == null) {
                int layoutResId = Util.isEuropeanFlavor() ? R.layout.setup_account_new_tag_onboarding : R.layout.settup_account_new_experience;
                setupAccountDialog = new SetupAccountDialog(getActivity(), this, layoutResId, false);
            }
            // After showing it, "true" is written under the same cache key that the condition
            // above reads.
            if (!setupAccountDialog.getDialog().isShowing()) {
                setupAccountDialog.show();
                MyApplication.getCacheHelper().addMemCache(SETUP_ACCOUNT_DIALOG, "true");
            }
        }
    }

    protected PublisherAdRequest getPublisherAdRequest() {
        return new PublisherAdRequest.Builder().build();
    }

    /**
     * Returns the index of the first ribbon whose first element has a non-empty title equal to
     * ribbonTitle. Null or empty ribbons are skipped, and INDEX_UNDEFINED (-1) means no match, so
     * an empty ribbonTitle never matches.
     */
    protected int getIndexFromPosition(List<ArrayList<RibbonElement>> ribbons, String ribbonTitle) {
        for (int i = 0; i < ribbons.size(); i++) {
            if (ribbons.get(i) != null && ribbons.get(i).size() > 0 && ribbons.get(i).get(0) instanceof RibbonElement) {
                RibbonElement ribbonElement = ribbons.get(i).get(0);
                String title = ribbonElement.getRibbonTitle();
                if (!TextUtils.isEmpty(title) && title.equals(ribbonTitle)) {
                    return i;
                }
            }
        }
        return INDEX_UNDEFINED;
    }

    /**
     * Rewrites the given list in place: stations are split by band, each band is sorted by radio
     * id from highest to lowest and cut to 7, and the bands are appended as FM, then AM, then NET.
     * Stations of any other band are dropped. For example, FM ids 3, 10 and 7 come out as 10, 7,
     * 3.
     */
    protected void orderRadios(ArrayList<StationsRequest.Station> radios) {
        ArrayList<StationsRequest.Station> fmRadios = new ArrayList<>();
        ArrayList<StationsRequest.Station> amRadios = new ArrayList<>();
        ArrayList<StationsRequest.Station> netRadios = new ArrayList<>();
        for (StationsRequest.Station radio : radios) {
            String band = radio.getBand();
            switch (band) {
                case "FM":
                    fmRadios.add(radio);
                    break;
                case "AM":
                    amRadios.add(radio);
                    break;
                case "NET":
                    netRadios.add(radio);
                    break;
            }
        }

        // The comparator compares t1 to radio, which reverses the order and gives descending ids.
        Comparator<StationsRequest.Station> stationComparator = (radio, t1) -> Integer.valueOf(t1.getRadioId()).compareTo(Integer.valueOf(radio.getRadioId()));

        Collections.sort(fmRadios, stationComparator);
        Collections.sort(amRadios, stationComparator);
        Collections.sort(netRadios, stationComparator);

        radios.clear();
        int maxNumberOfElements = 7;

        // The list is capped at 7 per band, so the result holds at most 21 stations.
        radios.addAll(fmRadios.subList(0, fmRadios.size() >= maxNumberOfElements ? maxNumberOfElements : fmRadios.size()));
        radios.addAll(amRadios.subList(0, amRadios.size() >= maxNumberOfElements ? maxNumberOfElements : amRadios.size()));
        radios.addAll(netRadios.subList(0, netRadios.size() >= maxNumberOfElements ? maxNumberOfElements : netRadios.size()));
    }

    protected void loadRadio() {
        if (getArguments() == null) {
            return;
        }
        // The radio is played and the player expanded, then the argument is set to null, so a
        // later call does not start the same radio again.
        Radio radio = (Radio) getArguments().getSerializable(RADIO_BUNDLE_KEY);
        if (radio != null) {
            PlayerSwitcher.getInstance().playRTSP(radio);
            PlayerSwitcher.getInstance().expandPlayer();
            getArguments().putSerializable(RADIO_BUNDLE_KEY, null);
        }
    }

    /**
     * Gson mapping target: SerializedName binds the JSON keys "genreAlias" and "genreName" to
     * Genre's fields.
     */
    public class GenreList {
        protected GenreList() {
        }

        public class Genre {
            @SerializedName(GENRE_ALIAS)
            private String genreAlias;
            @SerializedName("genreName")
            private String genreName;

            protected Genre() {
            }

            public void setGenreAlias(String genreAlias) {
                this.genreAlias = genreAlias;
            }

            public void setGenreName(String genreName) {
                this.genreName = genreName;
            }

            public String getGenreAlias() {
                return genreAlias;
            }

            public String getGenreName() {
                return genreName;
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void setupAds() {
        // ribbonsBanners refers to the same list object as ribbons.get(1), since the cast does not
        // copy it, so ads inserted below also show up in ribbons. ribbons needs at least two
        // entries.
        ribbonsBanners = (ArrayList) ribbons.get(1);
        List<AdConfig> appConfigList = ApaManager.getInstance().getMetadata().getAdsConfig(UserUtils.getUser());
        /**
         * Se cargan los anuncios si éstos estan configurados
         */
        if (appConfigList != null) {
            for (AdConfig adConfig : appConfigList) {
                // Converts the banner width from pixels to dp, e.g. 360 px at density 2 gives 180
                // dp, and the ad is 180 - 20 = 160 wide and 140 high.
                int width = Math.round(getResources().getDimension(R.dimen.width_banner_home) /
                        getResources().getDisplayMetrics().density);
                final PublisherAdView publisherAdView = new PublisherAdView(context);
                publisherAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                publisherAdView.setAdSizes(new AdSize(width - 10 * 2, 140));
                publisherAdView.setAdUnitId(adConfig.getAdKey());
                publisherAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        GeneralLog.i("Ads", "el ad fue cargado correctamente");
                        int adPos = adConfig.getPosition();
                        // A configured position beyond the list end appends instead, e.g. position
                        // 5 on a 3-item list inserts at index 3.
                        if (adPos <= ribbonsBanners.size()) {
                            ribbonsBanners.add(adPos, publisherAdView);
                        } else {
                            ribbonsBanners.add(ribbonsBanners.size(), publisherAdView);
                        }
                        if (pagerBanner != null) {
                            // The adapter is rebuilt and reset on each load, so several ads cause
                            // several rebuilds; if the pager is null the ad still goes into the
                            // list.
                            adapterBanners = new BannerAdapter(context, ribbonsBanners, filter, ViewHomeParent.this);
                            pagerBanner.setAdapter(adapterBanners);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int intErrorCode) {
                        // Failures are only logged, with the error code, ad key and requested
                        // width; the banner list is left unchanged.
                        AdException error = new AdException();
                        error.setErrorCode(intErrorCode);
                        error.setId(adConfig.getAdKey());
                        error.setWidth(width - 10 * 2);
                        GeneralLog.logException(error);
                    }
                });

                publisherAdView.loadAd(getPublisherAdRequest());
            }
        }
    }
}
