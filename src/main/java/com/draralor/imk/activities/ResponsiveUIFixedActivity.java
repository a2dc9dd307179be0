/*
 * Subclass of ResponsiveUIActivity that adds no members and keeps all inherited behavior.
 */
package com.draralor.imk.activities;

public class ResponsiveUIFixedActivity extends ResponsiveUIActivity {


}
