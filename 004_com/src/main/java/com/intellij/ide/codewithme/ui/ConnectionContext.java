/*
 * Declares the connection operations the UI code calls: an asynchronous connect, state and UI
 * updates keyed by a long, session and state lookups, and registering and removing listeners and
 * observers.
 */
package com.intellij.ide.codewithme.ui;

/**
 * ConnectionContext of the part (members as its callers use them).
 */
public interface ConnectionContext {
  java.util.concurrent.CompletableFuture connectAsync(long p0);

  void updateState(long p0, com.jetbrains.crypto.XmlItem p1);

  void scheduleUi(long p0, boolean p1, String p2);

  void notifyListeners(long p0);

  com.intellij.ide.codewithme.ui.ConnectionStatus resolveSession(short p0, int p1, int p2);

  com.intellij.ide.codewithme.proxy.LicenseDetails lookupState(long p0);

  void addListener(long p0, com.intellij.ide.codewithme.ui.Listener p1);

  /**
   * Takes the listener before the key, the reverse of addListener. removeObserver mirrors
   * addObserver in the same way.
   */
  void removeListener(com.intellij.ide.codewithme.ui.Listener p0, long p1);

  void addObserver(long p0, com.intellij.ide.codewithme.ui.Observer p1);

  void removeObserver(com.intellij.ide.codewithme.ui.Observer p0, long p1);
}
