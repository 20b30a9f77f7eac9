package com.intellij.ide.v.m;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** Obfuscated class of the part, known only from its callers: the pending event of g. */
public class q {
  final long key;
  final g owner;
  final t t;
  final m m;
  final String text;
  final FusInputEvent event;

  public q(long key, g owner, t t, m m, String text, FusInputEvent event) {
    this.key = key;
    this.owner = owner;
    this.t = t;
    this.m = m;
    this.text = text;
    this.event = event;
  }
}
