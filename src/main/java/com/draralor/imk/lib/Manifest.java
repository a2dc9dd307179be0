/*
 * Holds one permission name constant inside a nested permission class.
 */
package com.draralor.imk.lib;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pelsarel.claromusica.latam.permission.C2D_MESSAGE";
  }
}
