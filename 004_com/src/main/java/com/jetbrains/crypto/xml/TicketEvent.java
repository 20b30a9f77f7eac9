package com.jetbrains.crypto.xml;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/** A small pool of reusable values (ValueWrapper keeps its XML document builders in one). */
class TicketEvent<T> {
  private final int capacity;
  private final Supplier<? extends T> factory;
  private final Deque<T> idle = new ArrayDeque<>();

  TicketEvent(int capacity, short keyHigh, int keyMiddle, Supplier<? extends T> factory, int keyLow) {
    this.capacity = capacity;
    this.factory = factory;
  }

  /** An idle value, or a new one when none is idle. */
  synchronized PoolEntry<T> acquire(long key) {
    T value = idle.pollFirst();
    return new PoolEntry<>(this, value != null ? value : factory.get());
  }

  synchronized void release(PoolEntry<T> entry) {
    if (idle.size() < capacity) idle.addFirst(entry.value());
  }
}
