/*
 * Holds two static values: a consent provider array that setGuards replaces and guards returns,
 * and a name that this class never assigns, so name returns null.
 */
package com.intellij.ide.codewithme.ui;

/**
 * PanelState of the part (members as its callers use them).
 */
public class PanelState {
  private static com.intellij.ide.codewithme.ConsentProvider[] valueConsentprovider;
  private static String valueString;

  public static com.intellij.ide.codewithme.ConsentProvider[] guards() {
    return valueConsentprovider;
  }

  /**
   * Stores the array reference as given, with no copy, so later changes to the caller's array show
   * through guards.
   */
  public static void setGuards(com.intellij.ide.codewithme.ConsentProvider[] value) {
    valueConsentprovider = value;
  }

  public static String name() {
    return valueString;
  }
}
