/*
 * Holds one application record as a Node2 node. Nine values are fixed at construction; eight are
 * public, and the handler key is private and reachable only through an equality test.
 */
package com.intellij.ide.proxy;

import com.intellij.account.model.Node2;

/**
 * An application record node: the facts it was created with; it matches the handler it was recorded for.
 */
public class AppInfoRecord implements Node2 {
  public final String id;
  public final long created;
  public final String firstText;
  public final String secondText;
  public final int number;
  public final String thirdText;
  private final long handler;
  public final String fourthText;
  public final String fifthText;

  public AppInfoRecord(String id, long created, String firstText, String secondText, int number, String thirdText,
                       long handler, String fourthText, String fifthText) {
    this.id = id;
    this.created = created;
    this.firstText = firstText;
    this.secondText = secondText;
    this.number = number;
    this.thirdText = thirdText;
    this.handler = handler;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  /**
   * Compares by exact long equality: a record built with handler 42 gives true for 42 and false
   * for 43.
   */
  public boolean matchesHandler(long key) {
    return handler == key;
  }

  @Override
  public boolean needsKeepalive(long key) {
    // Returns false for every key, so no record of this type asks for keepalive.
    return false;
  }
}
