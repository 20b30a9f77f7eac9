package com.intellij.account.Q.m;

/** Obfuscated class of the part, known only from its callers: the failure its callers catch and rethrow. */
public class v extends RuntimeException {
  public v(String message) {
    super(message);
  }
}
