/*
 * Decides when an ad is due during playback from a list of ad rules, each with a start time in
 * seconds and a duration. Subclasses choose where the index of the last played rule is kept.
 * hasToPlayAd reads that index and moves it forward to the first later rule whose time has passed,
 * and getAdDuration reads the duration of the rule at that same index.
 */
package com.alrarix.dmca.ads;

import com.alrarix.models.AdRule;
import com.alrarix.models.SpotConfig;

import java.util.List;

public abstract class AbstractAdRulesProvider {

    private List<AdRule> adRules;
    private boolean areAdsEnabled;

    public AbstractAdRulesProvider(List<AdRule> adRules) {
        this(adRules, true);
    }

    public AbstractAdRulesProvider(SpotConfig spotConfig) {
        this(spotConfig.getAdRules(), spotConfig.isEnabled());
    }

    public AbstractAdRulesProvider(List<AdRule> adRules, boolean areAdsEnabled) {
        this.adRules = adRules;
        this.areAdsEnabled = areAdsEnabled;
    }

    public abstract int getLastAdIndex();

    public abstract void setLastAdIndex(int index);

    public int getAdDuration() {
        int index = getLastAdIndex();
        // Returns 0 when no rule has played yet (index -1) or when the stored index lies past the
        // end of the list.
        if (index >= 0 && index <= adRules.size() - 1) {
            return adRules.get(index).getAdDuration();
        }
        return 0;
    }

    /**
     * @param songProgress Progress in milliseconds
     * @return True if ad rule has been reached.
     */
    public boolean hasToPlayAd(final int songProgress) {

        if (areAdsEnabled && !adRules.isEmpty()) {
            final int lastAdIndex = getLastAdIndex();
            for (int i = 0; i < adRules.size(); i++) {

                // Rule times are in seconds and progress is in milliseconds. With rule times 30
                // and 60 and last index -1, progress 45000 passes rule 0, so the index becomes 0
                // and true is returned. A later call at 50000 finds no rule after index 0 that has
                // passed, so it returns false.
                if (songProgress > adRules.get(i).getAdTime() * 1000 && lastAdIndex < i) {
                    setLastAdIndex(i);
                    return true;
                }
            }
        }
        return false;
    }

}
