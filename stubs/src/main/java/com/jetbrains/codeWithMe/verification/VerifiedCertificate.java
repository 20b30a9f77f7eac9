// Stand-in for the licensing library's result of a certificate chain check: the certificate whose chain was verified.
// (Java, as the library's is, so that Kotlin callers may read getCertificate() as the property certificate.)
package com.jetbrains.codeWithMe.verification;

import java.security.cert.X509Certificate;

public final class VerifiedCertificate {
  private final X509Certificate certificate;

  public VerifiedCertificate(X509Certificate certificate) { this.certificate = certificate; }

  public X509Certificate getCertificate() { return certificate; }
}
