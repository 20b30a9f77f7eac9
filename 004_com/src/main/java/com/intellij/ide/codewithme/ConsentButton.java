/*
 * Holds the consent Result type and the ModelContext interface that session hosts implement. Every
 * ModelContext method is a default that throws. A host therefore overrides only the calls it
 * serves, and any other call fails at run time with UnsupportedOperationException naming the
 * host's class. The method pairs mirror one another: one group takes key and model arguments,
 * while the other takes a seed with the same shapes.
 */
package com.intellij.ide.codewithme;

import java.util.Collection;

/**
 * The consent side of a session: the settings it results in and the context the session hosts offer.
 */
public class ConsentButton {
  /** The settings consent resulted in. */
  public static class Result {
  }

  /** What a session host offers the consent code; each host implements the calls it serves. */
  public interface ModelContext {
    /**
     * Lookups that take one long come in two forms: with no model, such as findEntry and
     * getModels, and with an ActionModel, such as isApplicable and resolveName.
     */
    default ActionModel lookupDefault(long key) { throw unsupported(this); }
    default boolean isApplicable(long key, ActionModel model) { throw unsupported(this); }
    default Collection filterCollection(long key, ActionModel model) { throw unsupported(this); }
    default String resolveName(long key, ActionModel model) { throw unsupported(this); }
    default ActionModel findEntry(long key) { throw unsupported(this); }
    default Result ensureContext(long key) { throw unsupported(this); }
    default Collection getModels(long key) { throw unsupported(this); }
    /**
     * createHolder, findHandle, processEntries and releaseResources take the key as a short and
     * two ints. attachHolder and createHandle take one long plus a ComponentSource.
     */
    default Channel createHolder(short keyHigh, int keyMiddle, int keyLow, ActionModel model) { throw unsupported(this); }
    default Channel attachHolder(ActionModel model, long key, ComponentSource via) { throw unsupported(this); }
    default void processEntries(short keyHigh, int keyMiddle, int keyLow, ActionModel model) { throw unsupported(this); }
    /**
     * Both scheduling calls return nothing and carry one boolean flag next to the long.
     */
    default void scheduleRefresh(long key, boolean usesGuestCredentials) { throw unsupported(this); }
    default ActionModel getActiveSession(long seed) { throw unsupported(this); }
    default Result getOrCreateSettings(long seed) { throw unsupported(this); }
    default ActionModel getPrimarySession(long seed) { throw unsupported(this); }
    default Collection collectEntries(long seed) { throw unsupported(this); }
    default Channel findHandle(short keyHigh, int keyMiddle, int keyLow, ActionModel model) { throw unsupported(this); }
    default boolean isAccessible(long seed, ActionModel model) { throw unsupported(this); }
    default Collection listMatching(long seed, ActionModel model) { throw unsupported(this); }
    default Channel createHandle(ActionModel model, long seed, ComponentSource component) { throw unsupported(this); }
    default String getName(long seed, ActionModel model) { throw unsupported(this); }
    default void releaseResources(short keyHigh, int keyMiddle, int keyLow, ActionModel model) { throw unsupported(this); }
    default void scheduleStartup(long seed, boolean aborted) { throw unsupported(this); }

    /**
     * Builds the exception instead of throwing it, so each default can read throw
     * unsupported(this). The stack trace is filled here, so its top frame is this helper, with the
     * calling default method just below it. getSimpleName gives an empty string for an anonymous
     * class, so the message then starts with a space.
     */
    private static UnsupportedOperationException unsupported(Object host) {
      return new UnsupportedOperationException(host.getClass().getSimpleName() + " does not serve this call");
    }
  }
}
