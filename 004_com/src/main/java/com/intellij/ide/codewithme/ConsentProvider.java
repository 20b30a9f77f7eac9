/*
 * Abstract application service that the platform returns from getInstance. Subclasses supply the
 * listed services, documents and settings. The instance keeps a volatile grant flag, and the class
 * keeps a static step counter shared by all instances.
 */
package com.intellij.ide.codewithme;

import com.intellij.openapi.application.ApplicationManager;
import kotlinx.coroutines.Deferred;

/**
 * The consent side of the session service: whether the user granted sharing, the services it offers,
 * and the step counter the licensing code advances.
 */
public abstract class ConsentProvider {
  /**
   * The counter is static, so every provider shares one value. getCounter, setCounter and level
   * reach it without synchronization, unlike granted.
   */
  private static int counter;
  /**
   * The field is volatile, so a grant set on one thread is visible to reads on other threads
   * without locking.
   */
  private volatile boolean granted;

  /**
   * Returns whatever instance the platform registered under ConsentProvider.class.
   */
  public static ConsentProvider getInstance() {
    return ApplicationManager.getApplication().getService(ConsentProvider.class);
  }

  public static int getCounter() {
    return counter;
  }

  public static void setCounter(int value) {
    counter = value;
  }

  /**
   * Returns the same value as getCounter.
   */
  public static int level() {
    return counter;
  }

  public boolean isGranted() {
    return granted;
  }

  public void setGranted(boolean granted) {
    this.granted = granted;
  }

  public abstract Iterable listServices(short keyHigh, int keyMiddle, int keyLow);

  public abstract boolean isEnabled(long key);

  /**
   * The document arrives through the listener's documentLoaded, not through a return value.
   */
  public abstract void requestDocument(String primary, String secondary, ConsentDocumentListener listener, long key);

  public abstract void register(ConsentFilter filter, short keyHigh, int keyMiddle, int keyLow);

  public abstract SessionService createChannel(long key);

  public abstract Channel getSettings(long key);

  public abstract String getName(long key);

  public abstract AppInfoSource getService(long key);

  public abstract Deferred loadAll(long key);
}
