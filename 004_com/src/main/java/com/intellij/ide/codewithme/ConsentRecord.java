package com.intellij.ide.codewithme;

/**
 * ConsentRecord of the part (members as its callers use them).
 */
public class ConsentRecord extends RuntimeException {
  public ConsentRecord(String p0, long p1) {
  }

  public ConsentRecord() {
  }

  public ConsentRecord(String message) {
    super(message);
  }
}
