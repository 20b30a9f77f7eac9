package com.intellij.ide.codewithme.ui;

/**
 * Markers of the part (members as its callers use them).
 */
public class Markers {
  private static com.intellij.ide.codewithme.Marker[] valueMarker;

  public static com.intellij.ide.codewithme.Marker[] current() {
    return valueMarker;
  }
}
