package com.intellij.ide.codewithme.proxy;

/**
 * ApplicationCallback of the part (members as its callers use them).
 */
public interface ApplicationCallback {
  void refreshLicense(com.intellij.openapi.application.Application p0);

  default void onTicketExpired(long p0) {
  }
}
