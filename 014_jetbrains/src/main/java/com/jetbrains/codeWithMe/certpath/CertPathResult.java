package com.jetbrains.codeWithMe.certpath;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/**
 * The certificate whose path was built, with the path; and the switches the payload and path checks read.
 */
public class CertPathResult {
  private final X509Certificate certificate;
  private final CertPath certPath;

  public CertPathResult(X509Certificate certificate, CertPath certPath) {
    this.certificate = certificate;
    this.certPath = certPath;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public CertPath getCertPath() {
    return certPath;
  }

  /** The checks are always in force. */
  public static boolean checksEnabled() {
    return true;
  }

  /** No check is ever bypassed. */
  public static boolean checksBypassed() {
    return false;
  }
}
