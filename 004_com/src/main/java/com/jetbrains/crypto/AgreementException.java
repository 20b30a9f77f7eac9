package com.jetbrains.crypto;

/** The failure of a ticket whose answer from the licence server does not verify. */
public class AgreementException extends Exception {
  private static String currentAgreement;

  public AgreementException(String message) {
    super(message);
  }

  /** The flow marker the obfuscated callers test (unset here). */
  public static String currentAgreement() {
    return currentAgreement;
  }
}
