package com.jetbrains.crypto;

/**
 * ObtainResult of the part (members as its callers use them).
 */
public class ObtainResult<T> {
  private final String title;
  private final T message;

  public ObtainResult(String title, T message) {
    this.title = title;
    this.message = message;
  }
}
