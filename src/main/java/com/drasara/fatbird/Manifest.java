/*
 * Holds one string constant naming a custom permission, inside a nested permission class.
 */
package com.drasara.fatbird;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.drasara.sleep.permission.JPUSH_MESSAGE";
  }
}
