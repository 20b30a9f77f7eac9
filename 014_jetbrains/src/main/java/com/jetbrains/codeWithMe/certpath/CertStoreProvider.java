package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/**
 * The certificate store of a verifier, over the given implementation and provider.
 */
class CertStoreProvider extends CertStore {
  CertStoreProvider(CertificateChainVerifier verifier, CertStoreSpi spi, Provider provider, String type, CertStoreParameters params) {
    super(spi, provider, type, params);
  }
}
