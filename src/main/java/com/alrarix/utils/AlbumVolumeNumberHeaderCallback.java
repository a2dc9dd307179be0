/*
 * Supplies the sticky-header decoration with sections for a track list grouped by volume number.
 * The constructor records the list position where each run of equal volume numbers begins, and the
 * three query methods answer from that set and from the track list.
 */
package com.alrarix.utils;

import com.alrarix.adapters.decorations.StickyHeaderTextDecoration;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TrackVO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumVolumeNumberHeaderCallback implements StickyHeaderTextDecoration.SectionCallback {

    private final Set<Integer> starterPositions;

    private final List<TrackVO> tracks;

    public AlbumVolumeNumberHeaderCallback(List<TrackVO> tracks) {
        this.tracks = tracks;
        starterPositions = new HashSet<Integer>();

        // Starting at -1 makes the first track always open a section. For example, volumes 1,1,2,2
        // give starter positions {0, 2}.
        int lastVolumeNumber = -1;
        for (TrackVO track : tracks) {
            if (lastVolumeNumber != track.getVolumeNumber()) {
                lastVolumeNumber = track.getVolumeNumber();
                starterPositions.add(tracks.indexOf(track));
            }
        }

        // A single volume needs no headers, so for example volumes 1,1,1 give {0}, which is
        // cleared and makes hasSectionsAvailable return false.
        if (starterPositions.size() == 1)
            starterPositions.clear();
    }

    @Override
    public CharSequence getSectionHeaderText(int itemPosition) {
        // The header reads as the metadata's "title_volume" text, a space, and the volume number
        // of the track at that position.
        return ApaManager.getInstance().getMetadata().getString("title_volume") + " " + tracks.get(itemPosition).getVolumeNumber();
    }

    @Override
    public boolean hasSectionsAvailable() {
        return !starterPositions.isEmpty();
    }

    @Override
    public boolean isSectionStarter(int itemPosition) {
        return starterPositions.contains(itemPosition);
    }
}
