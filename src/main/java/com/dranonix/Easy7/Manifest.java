/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.dranonix.Easy7;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dranonix.Easy7.permission.JPUSH_MESSAGE";
  }
}
