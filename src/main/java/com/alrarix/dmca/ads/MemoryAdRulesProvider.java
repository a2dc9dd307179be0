/*
 * Holds the last played ad rule index in a plain field. The field starts at -1, so no rule counts
 * as played yet, and the index lasts only as long as this object.
 */
package com.alrarix.dmca.ads;

import com.alrarix.models.AdRule;
import com.alrarix.models.SpotConfig;

import java.util.List;

public class MemoryAdRulesProvider extends AbstractAdRulesProvider {

    private int lastAdIndex = -1;

    public MemoryAdRulesProvider(List<AdRule> adRules) {
        super(adRules);
    }

    public MemoryAdRulesProvider(SpotConfig spotConfig) {
        super(spotConfig);
    }

    @Override
    public int getLastAdIndex() {
        return lastAdIndex;
    }

    @Override
    public void setLastAdIndex(int index) {
        lastAdIndex = index;
    }
}
