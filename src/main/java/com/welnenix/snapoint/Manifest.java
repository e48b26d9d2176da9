/*
 * Exposes one permission name as a constant string for code to reference.
 */
package com.welnenix.snapoint;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.welnenix.snapoint.permission.C2D_MESSAGE";
  }
}
