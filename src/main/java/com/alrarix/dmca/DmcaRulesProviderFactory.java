/*
 * Chooses the rules provider for the current subscription. A subscription that is not a preview
 * gets the unrestricted provider. A preview one gets a new-experience or free provider built on
 * skip, listened-song, ad and first-free-play stores. The constructor reads the preview and
 * new-experience flags once, so a factory reflects the state at its creation, while each
 * getDmcaRulesProvider call builds fresh stores and a fresh provider.
 */
package com.alrarix.dmca;

import android.content.Context;

import com.alrarix.dmca.ads.AbstractAdRulesProvider;
import com.alrarix.dmca.ads.DiskAdRulesProvider;
import com.alrarix.dmca.ads.MemoryAdRulesProvider;
import com.alrarix.dmca.db.dao.DiskFirstPlayFreeDao;
import com.alrarix.dmca.db.dao.FirstPlayFreeDao;
import com.alrarix.dmca.db.dao.InMemoryFirstPlayFreeDao;
import com.alrarix.dmca.db.dao.InMemoryListenedSongDao;
import com.alrarix.dmca.db.dao.InMemorySkipDao;
import com.alrarix.dmca.db.dao.ListenedSongDao;
import com.alrarix.dmca.db.dao.ListenedSongDaoImp;
import com.alrarix.dmca.db.dao.SkipDao;
import com.alrarix.dmca.db.dao.SkipDaoImp;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.MySubscription;

/* Class that creates an instance of a DmcaRulesProvider depending on the current subscription and
 * experience. */
public class DmcaRulesProviderFactory {

    private static final int DEFAULT_FIRST_PLAY_PREMIUM_TIME = 14400000; // = 4 hours.

    private final Context context;
    private final boolean isNewExperience;
    /**
     * Read from the subscription at construction; false sends every request to the unlimited
     * provider.
     */
    private final boolean isSubscriptionPreview;
    private final boolean usesInMemoryData;

    public DmcaRulesProviderFactory(Context context) {
        this(context, MySubscription.getInstance(context));
    }

    /**
     * The unlimited provider is returned before any metadata is read, so the player-config lookups
     * below only run for previews.
     */
    public DmcaRulesProvider getDmcaRulesProvider() {

        if (!isSubscriptionPreview) {
            return new UnlimitedDmcaRulesProvider();
        }

        // Uses the player config's play-premium time when both metadata and player config exist,
        // multiplied by 1000 to the millisecond scale of the default; for example, 7200 becomes
        // 7200000. Otherwise it falls back to four hours.
        int firstPlayFreeDuration = ApaManager.getInstance().getMetadata() != null &&
                ApaManager.getInstance().getMetadata().getPlayerConfig() != null ?
                ApaManager.getInstance().getMetadata().getPlayerConfig().getPlayPremiumTime() * 1000 :
                DEFAULT_FIRST_PLAY_PREMIUM_TIME;

        // Depending on whether we were created to use disk or to use memory to
        // validate data, instantiate different DAOs and Providers.

        SkipDao         skipDao;
        ListenedSongDao songDao;
        AbstractAdRulesProvider adRulesProvider;
        FirstPlayFreeDao firstPlayFreeDao;

        // The shown constructor sets usesInMemoryData to false, so the disk-backed stores in the
        // else branch are the ones built here.
        if (usesInMemoryData) {
            skipDao       = new InMemorySkipDao();
            songDao       = new InMemoryListenedSongDao();
            adRulesProvider = new MemoryAdRulesProvider(ApaManager.getInstance().getMetadata().getSpotConfig());
            firstPlayFreeDao = new InMemoryFirstPlayFreeDao();
        }
        else {
            skipDao       = new SkipDaoImp(context);
            songDao       = new ListenedSongDaoImp(context);
            adRulesProvider = new DiskAdRulesProvider(context, ApaManager.getInstance().getMetadata().getSpotConfig());
            firstPlayFreeDao = new DiskFirstPlayFreeDao(context);
        }

        // The new experience takes priority over the free provider; both receive the same stores
        // and the same first-free-play duration.
        if (isNewExperience) {
            return new NewExperienceDmcaRulesProvider(skipDao, songDao, adRulesProvider,
                    firstPlayFreeDao, firstPlayFreeDuration);
        }

        return new FreeDmcaRulesProvider(skipDao, songDao, adRulesProvider,
                firstPlayFreeDao, firstPlayFreeDuration);

    }

    /**
     * Both flags are read once here, so later changes to the subscription or metadata need a new
     * factory.
     */
    public DmcaRulesProviderFactory(Context context, MySubscription mySubscription) {
        this.context = context;
        this.isSubscriptionPreview = mySubscription.isPreview();
        this.isNewExperience =
                ApaManager.getInstance().getMetadata().hasNewExperience();
        this.usesInMemoryData = false;
    }
}
