package com.intellij.ide.proxy;

/**
 * RemoteException of the part (members as its callers use them).
 */
public class RemoteException extends RuntimeException {
  public RemoteException() {
  }

  public RemoteException(String message) {
    super(message);
  }
}
