/*
 * Declares this package's MainActivity, with all behavior inherited from the shared activity.
 */
package com.pelsarel.claromusica.latam;

public class MainActivity extends com.draralor.imk.activities.MainActivity {
}
