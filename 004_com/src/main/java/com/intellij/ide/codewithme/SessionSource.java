/*
 * Session-side queries keyed by a long: activity, descriptor, last modification, persistent record
 * and revision. It also has factories for entries, links and a ConditionChecker filter.
 */
package com.intellij.ide.codewithme;

/**
 * SessionSource of the part (members as its callers use them).
 */
public interface SessionSource {
  boolean isActive(long p0);

  com.intellij.model.nodes.Node2 createEntry(String p0, long p1);

  /**
   * Takes the same parameter shape as AppInfoSource.createInfo.
   */
  com.intellij.ide.proxy.AppInfoRecord createLink(String p0, long p1, long p2, String p3, String p4, int p5, String p6, String p7, String p8);

  com.intellij.ide.codewithme.ConditionChecker asFilter();

  com.intellij.ide.codewithme.ActionModel getDescriptor(long p0);

  java.util.Date getLastModified(long p0);

  com.intellij.ide.proxy.PersistentStore getRecord(long p0);

  int getRevision(long p0);
}
