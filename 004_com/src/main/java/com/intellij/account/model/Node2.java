package com.intellij.account.model;

/**
 * A node of the account model a session reads: whether it must be kept alive.
 */
public interface Node2 {
  boolean needsKeepalive(long key);
}
