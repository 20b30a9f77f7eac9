package com.jetbrains.codeWithMe.certpath;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Verifies the signature of a payload with the public key of its certificate.
 */
class MacVerifier {
  private Signature signature;

  void init(PublicKey key) throws GeneralSecurityException {
    signature = Signature.getInstance("SHA256with" + key.getAlgorithm());
    signature.initVerify(key);
  }

  void update(byte[] data, int offset, int length) throws GeneralSecurityException {
    signature.update(data, offset, length);
  }

  boolean verify(byte[] sig) throws GeneralSecurityException {
    return signature.verify(sig);
  }
}
