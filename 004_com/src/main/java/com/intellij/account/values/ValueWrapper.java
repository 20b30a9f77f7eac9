/*
 * Declares license queries, such as id, licensee, dates, seat count, perpetual status and feature
 * checks, taking either one long or a short and two ints. Every method throws
 * UnsupportedOperationException with its own name as the message, so no query returns a value.
 * Callers get no result, and must not call these methods on a path that has to complete.
 */
package com.intellij.account.values;

/**
 * ValueWrapper of the part (members as its callers use them).
 */
public class ValueWrapper {
  public String getLicenseId(long p0) {
    throw new UnsupportedOperationException("getLicenseId");
  }

  /**
   * The method reads none of its arguments. It fails before any DateRecord is built.
   */
  public com.intellij.ide.codewithme.proxy.DateRecord getState(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("getState");
  }

  public String getLicensee(long p0) {
    throw new UnsupportedOperationException("getLicensee");
  }

  public java.util.Date getIssueDate(long p0) {
    throw new UnsupportedOperationException("getIssueDate");
  }

  public boolean isActive(long p0) {
    throw new UnsupportedOperationException("isActive");
  }

  /**
   * Takes a boolean before the long, unlike the other single-key queries.
   */
  public boolean verifyAgainst(boolean p0, long p1) {
    throw new UnsupportedOperationException("verifyAgainst");
  }

  public java.util.Date deriveExpiry(long p0) {
    throw new UnsupportedOperationException("deriveExpiry");
  }

  public String formatSummary(long p0) {
    throw new UnsupportedOperationException("formatSummary");
  }

  public boolean hasFeatureE(long p0) {
    throw new UnsupportedOperationException("hasFeatureE");
  }

  /**
   * These three-part queries share their parameter shape with getState and resolveDate.
   */
  public boolean hasFeatureF(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("hasFeatureF");
  }

  public boolean isPerpetual(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("isPerpetual");
  }

  public boolean hasFeatureP(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("hasFeatureP");
  }

  public boolean hasFeatureL(long p0) {
    throw new UnsupportedOperationException("hasFeatureL");
  }

  public boolean hasFeatureO(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("hasFeatureO");
  }

  /**
   * No seat count is ever computed, so no range can be assumed for the int.
   */
  public int getMaxSeats(long p0) {
    throw new UnsupportedOperationException("getMaxSeats");
  }

  public java.util.Date resolveDate(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("resolveDate");
  }
}
