package com.intellij.ide.proxy;

/**
 * SessionNode of the part (members as its callers use them).
 */
public class SessionNode {
  public SessionNode(com.intellij.ide.proxy.ProjectLicensingSession p0, com.intellij.ide.sessionlink.LicenseEntry p1, long p2, com.intellij.ide.sessionlink.SessionInfo p3) {
  }
}
