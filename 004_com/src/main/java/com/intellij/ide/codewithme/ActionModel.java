package com.intellij.ide.codewithme;

/**
 * A model the session code keys its bindings by: named, and naming itself when no binding names it.
 */
public class ActionModel {
  private final String name;

  public ActionModel(String name) {
    this.name = name;
  }

  public String calculateName(long key) {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
