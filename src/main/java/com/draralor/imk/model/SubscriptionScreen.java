package com.draralor.imk.model;

/**
 * One screen of the subscription module that ModuleSuscriptionScreen stores.
 */
public class SubscriptionScreen {
}
