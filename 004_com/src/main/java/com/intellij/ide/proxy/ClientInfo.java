package com.intellij.ide.proxy;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.ComponentSource;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.ide.codewithme.ConsentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The client side of a shared session: its local bindings and the calls a model bridge makes on it.
 * The static marker is the flow value the session code reads before it branches (never null once loaded).
 */
public abstract class ClientInfo extends ConsentProvider {
  private static String marker = "";

  public final List<Binding> remoteLocals = new ArrayList<>();

  public static String getState() { return marker; }
  public static String mode() { return marker; }
  public static String flowMarker() { return marker; }
  public static String marker() { return marker; }
  public static String get() { return marker; }

  /** Locks the captured nodes while the model's defaults are applied. */
  public interface NodeCapture {
    void lockedCanDsl(long key);
  }

  /** The outcome of synchronising remote fields. */
  public interface SyncResult {
    boolean applyDslDefaults();
  }

  public abstract HandleState attachConsent(Binding binding, long key, ComponentSource via, Object context);

  public abstract void setForwardChannel(short keyHigh, int keyMiddle, boolean forward, int keyLow, Object context);

  public abstract void setUsageScope(long key);

  public abstract void releaseModels(long key);

  public abstract NodeCapture bulkCaptureNodes(long key);

  public abstract void persistFields(short keyHigh, int keyMiddle, int keyLow);

  public abstract List<Node2> captureNodes(short keyHigh, int keyMiddle, boolean all, int keyLow, Predicate<Node2> filter);

  public abstract SyncResult syncRemoteFields(short keyHigh, int keyMiddle, int keyLow, List<Node2> nodes);

  public abstract void terminateRemoteSession(long key);

  public abstract void captureBootstrapLinks(ConsentFilter descriptor, long key);
}
