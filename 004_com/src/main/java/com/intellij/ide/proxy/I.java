package com.intellij.ide.proxy;

import java.util.Date;

/** Obfuscated class of the part, known only from its callers: a record of a name and its date. */
public class I {
  public final String name;
  public final long key;
  public final Date date;

  public I(String name, long key, Date date) {
    this.name = name;
    this.key = key;
    this.date = date;
  }
}
