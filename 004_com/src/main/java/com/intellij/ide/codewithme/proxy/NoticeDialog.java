package com.intellij.ide.codewithme.proxy;

/**
 * NoticeDialog of the part (members as its callers use them).
 */
public class NoticeDialog {
  private static Object valueObject;

  public NoticeDialog(String p0, long p1) {
  }

  public static Object show() {
    return valueObject;
  }
}
