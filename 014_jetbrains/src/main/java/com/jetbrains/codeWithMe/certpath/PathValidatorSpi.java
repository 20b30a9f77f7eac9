package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/**
 * The certificate path validator of a verifier, over the given implementation and provider.
 */
class PathValidatorSpi extends CertPathValidator {
  PathValidatorSpi(CertificateChainVerifier verifier, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
