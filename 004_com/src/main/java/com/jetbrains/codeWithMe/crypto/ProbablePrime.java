package com.jetbrains.codeWithMe.crypto;

/** The answer of PrimeChecker.isProbablePrime (reached through its reflective calls). */
public class ProbablePrime {
  private static String[] branchGuard;

  /** The flow marker array the obfuscated callers test (unset here). */
  public static String[] branchGuard() {
    return branchGuard;
  }
}
