package com.jetbrains.codeWithMe.certpath;

import java.util.Collection;

/**
 * Builds and checks the path of a certificate (the type {@link JsonPayload} holds its verifiers as).
 */
public interface CertPathParser {
  CertPathResult buildPath(byte[] intermediateCertData, Collection<byte[]> rootCACertData, boolean checkOnly) throws CertPathException;
}
