// Stand-in for the host's Prefs: values kept in the user's java.util.prefs node for this program.
package com.intellij.ide;

import java.util.prefs.Preferences;

public final class Prefs {
  private static final Preferences NODE = Preferences.userRoot().node("ide-prefs");

  private Prefs() {
  }

  public static String get(String key, String defaultValue) {
    return NODE.get(key, defaultValue);
  }

  public static void put(String key, String value) {
    NODE.put(key, value);
  }

  public static void remove(String key) {
    NODE.remove(key);
  }
}
