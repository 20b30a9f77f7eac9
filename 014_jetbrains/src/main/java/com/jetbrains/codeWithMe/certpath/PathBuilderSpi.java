package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/**
 * The certificate path builder of a verifier, over the given implementation and provider.
 */
class PathBuilderSpi extends CertPathBuilder {
  PathBuilderSpi(CertificateChainVerifier verifier, CertPathBuilderSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
  }
}
