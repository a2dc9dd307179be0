package com.alrarix.profile.model;

/**
 * One entry of the coins history of a profile game, as the social service sends it in
 * Game.coinsHistory. Nothing reads its fields yet.
 */
public class CoinsHistory {
}
