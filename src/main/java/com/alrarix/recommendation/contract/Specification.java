package com.alrarix.recommendation.contract;

/**
 * Contract for a specific entity.
 */
public interface Specification {

}
