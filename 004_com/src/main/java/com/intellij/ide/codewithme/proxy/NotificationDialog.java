package com.intellij.ide.codewithme.proxy;

/**
 * NotificationDialog of the part (members as its callers use them).
 */
public class NotificationDialog {
  private static Object valueObject;

  public NotificationDialog(String p0, long p1) {
  }

  public static Object show() {
    return valueObject;
  }
}
