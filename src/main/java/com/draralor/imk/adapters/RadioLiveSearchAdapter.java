/*
 * Radio search adapter for live results: a row's main line shows the song title when there is one,
 * and otherwise the station callsign.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

public class RadioLiveSearchAdapter extends RadioSearchAdapter {

    public RadioLiveSearchAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView listView, OnRadioSearchItemClickListener onclick) {
        this(viewCommon,inflater,tabInfo,listView,onclick,false);
    }

    public RadioLiveSearchAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView listView, OnRadioSearchItemClickListener onclick, boolean isUsedOnPredictive) {
        super(viewCommon,inflater,tabInfo,listView,onclick,isUsedOnPredictive);
    }

    /**
     * With a title, the lines read title, artist, callsign. With an empty title they read
     * callsign, empty title, artist. getTitle must not return null, or isEmpty throws.
     */
    @Override
    protected void setDataOnHolder(RadioSearchAdapter.ViewHolder holder, RadioSearch search) {
        if (!search.getTitle().isEmpty()){
            holder.text.setText(search.getTitle());
            holder.subtext.setText(search.getArtist());
            holder.subtext2.setText(search.getCallsign());
        } else {
            holder.text.setText(search.getCallsign());
            holder.subtext.setText(search.getTitle());
            holder.subtext2.setText(search.getArtist());
        }
    }
}
