/*
 * Contract for downloaded tracks keyed by phonogram id: lookup, listing, insert, single delete and
 * delete all.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.TrackVO;

import java.util.List;

public interface DownloadedTracksDao {

    boolean delete(int phonogramId);

    boolean deleteAll();

    List<TrackVO> getAll();

    TrackVO getByPhonogramId(int phonogramId);

    boolean insert(TrackVO track);

}
