package com.intellij.ide.proxy;

/**
 * An entry of a remote session state's model table.
 */
public class ModelField {
  private final long key;
  private final String name;

  public ModelField(long key, String name) {
    this.key = key;
    this.name = name;
  }
}
