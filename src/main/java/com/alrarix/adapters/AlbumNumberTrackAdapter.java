/*
 * Numbers tracks from 1 within each run of equal volume numbers instead of across the whole list.
 * It builds a position-to-number map once in the constructor, then overwrites the number text
 * after the base class binds the row.
 */
package com.alrarix.adapters;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.alrarix.models.TrackVO;

import java.util.List;

public class AlbumNumberTrackAdapter extends NumberTrackAdapter {

    private SparseIntArray trackNumberRelation = new SparseIntArray();

    public AlbumNumberTrackAdapter(List<TrackVO> data, MenuOptions menuOptions) {
        super(data, menuOptions);
        // The counter restarts whenever the volume number differs from the previous track's, so
        // volumes 1, 1, 2 give numbers 1, 2, 1.
        int currentVolumenNumber = -1;
        int currentGroupCount = 0;
        for (int i = 0; i < data.size(); i++) {
            TrackVO track = data.get(i);

            if(currentVolumenNumber != track.getVolumeNumber()){
                currentVolumenNumber = track.getVolumeNumber();
                currentGroupCount = 0;
            }

            currentGroupCount++;
            trackNumberRelation.put(i, currentGroupCount);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        int groupNumber = trackNumberRelation.get(position);
        holder.number.setText(String.valueOf(groupNumber));
    }
}
