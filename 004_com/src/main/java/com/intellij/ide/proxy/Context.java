/*
 * Combines a group of static string getters with instance operations on session and license state.
 * The four static getters token, guardToken, current and state all return the same field, which
 * this class never assigns, so each gives null. Every instance method that returns a value throws
 * UnsupportedOperationException named after itself, and the void methods return without effect.
 */
package com.intellij.ide.proxy;

/**
 * Context of the part (members as its callers use them).
 */
public class Context {
  private static String valueString;

  public static String token() {
    return valueString;
  }

  public static String guardToken() {
    return valueString;
  }

  public static String current() {
    return valueString;
  }

  public static String state() {
    return valueString;
  }

  /**
   * Like the other methods that return a value, this throws before reading its three key parts.
   */
  protected boolean checkStatus(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("checkStatus");
  }

  public com.intellij.ide.codewithme.SessionService getLicenseState(long p0) {
    throw new UnsupportedOperationException("getLicenseState");
  }

  public com.intellij.ide.codewithme.Channel getSession(long p0) {
    throw new UnsupportedOperationException("getSession");
  }

  public String getLicenseName(long p0) {
    throw new UnsupportedOperationException("getLicenseName");
  }

  public com.intellij.ide.codewithme.AppInfoSource getConnection(long p0) {
    throw new UnsupportedOperationException("getConnection");
  }

  protected boolean shouldRetry(long p0) {
    throw new UnsupportedOperationException("shouldRetry");
  }

  public void notifyLicense(com.intellij.ide.codewithme.ConsentFilter p0, short p1, int p2, int p3) {
  }

  protected void updateLicense(short p0, int p1, int p2) {
  }

  protected void stopSession(long p0) {
  }

  public kotlinx.coroutines.Deferred startAsyncCheck(long p0) {
    throw new UnsupportedOperationException("startAsyncCheck");
  }

  protected void disposeSession(long p0) {
  }

  private LazyValue<?> pending;
  private AccountInfoStore store;

  /**
   * Keeps only pending and store. The three key parts are dropped, so two Contexts that differ
   * only in their key behave alike.
   */
  public Context(LazyValue<?> pending, short keyHigh, int keyMiddle, AccountInfoStore store, int keyLow) {
    this.pending = pending;
    this.store = store;
  }
}
