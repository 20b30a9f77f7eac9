package com.jetbrains.crypto.xml;

/** A value taken from a TicketEvent pool, handed back when released. */
class PoolEntry<T> {
  private final TicketEvent<T> pool;
  private final T value;

  PoolEntry(TicketEvent<T> pool, T value) {
    this.pool = pool;
    this.value = value;
  }

  T get(short keyHigh, int keyMiddle, int keyLow) {
    return value;
  }

  /** Hands the value back to the pool. */
  void release(short keyHigh, int keyMiddle, int keyLow) {
    pool.release(this);
  }

  T value() {
    return value;
  }
}
