/*
 * Declares what a remote session state offers session code: whether it is active, lookups of
 * sessions, owners, root nodes and entries by a long seed, and creating, resolving and removing
 * channels for an ActionModel.
 */
package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ComponentSource;

import java.util.Collection;

/**
 * What a remote session state offers the session code.
 */
public interface ModelContext {
  boolean isActive();
  ActionModel getSession(long seed);
  Result getOwner(long seed);
  ActionModel getRootNode(long seed);
  Collection listEntries(long seed);
  /**
   * Takes the seed as three parts (short, int, int) rather than one long, as removeAll does too.
   */
  Channel createHandle(short seedHigh, int seedMid, int seedLow, ActionModel model);
  boolean contains(long seed, ActionModel model);
  Collection lookupAll(long seed, ActionModel model);
  Channel resolve(ActionModel model, long seed, ComponentSource source);
  String describe(long seed, ActionModel model);
  void removeAll(short seedHigh, int seedMid, int seedLow, ActionModel entity);
  void scheduleStart(long seed, boolean initialStart);
}
