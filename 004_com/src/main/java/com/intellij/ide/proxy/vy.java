package com.intellij.ide.proxy;

/** Obfuscated class of the part, known only from its callers: the failure a session handler is told about. */
public class vy extends RuntimeException {
  public vy(String message, Throwable cause) {
    super(message, cause);
  }
}
