package com.intellij.ide.codewithme;

/**
 * Told when a consent document that was requested has arrived.
 */
public interface ConsentDocumentListener {
  void documentLoaded(String text);
}
