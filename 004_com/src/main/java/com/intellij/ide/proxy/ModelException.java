package com.intellij.ide.proxy;

/**
 * A failure of the session model, dispatched to the session service.
 */
public class ModelException extends Exception {
  public ModelException(String message) {
    super(message);
  }
}
