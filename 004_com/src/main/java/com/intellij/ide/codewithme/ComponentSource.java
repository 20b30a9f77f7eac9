package com.intellij.ide.codewithme;

import com.intellij.account.model.Node2;

/**
 * What a channel's traffic comes from: cleared and prepared before it is attached, and its client transport.
 */
public interface ComponentSource {
  void clear(int keyHigh, int keyLow);

  void prepare(long key);

  Node2 clientTransport();
}
