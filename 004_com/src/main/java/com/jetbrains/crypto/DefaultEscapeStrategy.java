/*
 * Keeps a two-way table of named character entities: add fills both maps, name looks a value up
 * and value looks a name up; the key arguments are ignored throughout.
 */
package com.jetbrains.crypto;

import java.util.HashMap;
import java.util.Map;

/** Named character entities kept in two maps, by name and by character. */
class DefaultEscapeStrategy implements EscapeStrategy {
  private final Map<String, Integer> valuesByName = new HashMap<>();
  private final Map<Integer, String> namesByValue = new HashMap<>();

  @Override
  public void add(String name, long key, int value) {
    // A repeated name or value overwrites only its own map, so the two maps can then disagree.
    valuesByName.put(name, value);
    namesByValue.put(value, name);
  }

  @Override
  public String name(short keyHigh, int value, int keyMiddle, int keyLow) {
    return namesByValue.get(value);
  }

  @Override
  public int value(long key, String name) {
    Integer value = valuesByName.get(name);
    // An unknown name gives -1 rather than null.
    return value == null ? -1 : value;
  }
}
