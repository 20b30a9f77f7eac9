// Stand-in for the host's language registry entry: a language known by its id.
package com.intellij.lang;

public abstract class Language {
  private final String myID;

  protected Language(String id) {
    myID = id;
  }

  public String getID() {
    return myID;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
