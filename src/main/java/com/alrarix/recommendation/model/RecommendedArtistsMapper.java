package com.alrarix.recommendation.model;

import com.alrarix.models.ArtistVO;
import com.alrarix.models.mapper.Mapper;
import com.fenrofen.entity.home_recommendations.RecommendedArtist;

/**
 * Used to transform a {@link RecommendedArtist} into an {@link ArtistVO}.
 */
public class RecommendedArtistsMapper extends Mapper<ArtistVO, RecommendedArtist> {

    /**
     * Only ArtistVO creation is supported. This direction always returns null.
     */
    @Override
    public RecommendedArtist map(final ArtistVO object) {
        return null;
    }

    @Override
    public ArtistVO reverseMap(final RecommendedArtist object) {
        return new ArtistVO(object.getIdArtist(), object.getName(), object.getImage());
    }
}
