package com.intellij.ide.codewithme.proxy;

/**
 * EncodedBlob of the part (members as its callers use them).
 */
public class EncodedBlob {
  public EncodedBlob(com.intellij.ide.codewithme.proxy.KeyProvider p0, long p1, byte[] p2) {
  }
}
