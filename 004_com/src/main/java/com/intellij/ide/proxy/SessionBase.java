package com.intellij.ide.proxy;

/**
 * What every session host shares: the owner that created it and the session id.
 */
public abstract class SessionBase {
  protected final Object sessionOwner;
  protected final String sessionId;

  protected SessionBase(Object sessionOwner, String sessionId) {
    this.sessionOwner = sessionOwner;
    this.sessionId = sessionId;
  }
}
