package com.intellij.ide.codewithme.ui;

/**
 * ConnectionStatus of the part (members as its callers use them).
 */
public class ConnectionStatus {
  private static com.intellij.ide.codewithme.ConsentProvider[] valueConsentprovider;

  public static com.intellij.ide.codewithme.ConsentProvider[] getProviders() {
    return valueConsentprovider;
  }
}
