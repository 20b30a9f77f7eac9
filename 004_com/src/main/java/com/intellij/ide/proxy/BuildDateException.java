package com.intellij.ide.proxy;

/**
 * BuildDateException of the part (members as its callers use them).
 */
public class BuildDateException extends RuntimeException {
  public BuildDateException() {
  }

  public BuildDateException(String message) {
    super(message);
  }

  public BuildDateException(short p0, java.util.Date p1, int p2, int p3) {
  }
}
