package com.intellij.ide.codewithme.ui;

/**
 * RequestCallback of the part (members as its callers use them).
 */
public class RequestCallback {
  public RequestCallback(short p0, java.util.concurrent.CompletableFuture p1, int p2, int p3) {
  }
}
