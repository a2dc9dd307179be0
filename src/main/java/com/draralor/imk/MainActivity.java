/*
 * Exposes the activities package's MainActivity under this package name, adding no behavior of its
 * own.
 */
package com.draralor.imk;

public class MainActivity extends com.draralor.imk.activities.MainActivity {
	
}
