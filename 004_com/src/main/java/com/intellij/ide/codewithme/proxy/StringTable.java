package com.intellij.ide.codewithme.proxy;

/**
 * The hidden string table of the proxy package's dialogs, shipped empty (hidden-strings.txt): every getter gives null.
 */
public class StringTable {
  private static String[] valueString;

  public static String[] get() {
    return valueString;
  }

  public static String[] getStrings() {
    return valueString;
  }

  public static String[] strings() {
    return valueString;
  }

  public static String[] table() {
    return valueString;
  }
}
