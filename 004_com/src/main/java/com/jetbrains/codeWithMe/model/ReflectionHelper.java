/*
 * Resolves reflective members by a numeric id XORed with a key through one private lookup, then
 * casts the result to Field or Method. The argument helpers return the array they are given.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The part's pooled reflection calls: fields and methods are found by id in a table that was
 * shipped empty (hidden-strings.txt), so every lookup fails; the argument helpers pack their values.
 */
public final class ReflectionHelper {
  /**
   * Map.of() gives an immutable map with no entries, so get returns null for every boxed long key.
   */
  private static final Map<Long, Member> TABLE = Map.of();

  private ReflectionHelper() {
  }

  private static Member lookup(long id, long key) {
    // The table key is id XOR key; for example, id 5 with key 3 looks up 6, and id 6 with key 0
    // looks up the same entry.
    Member member = TABLE.get(id ^ key);
    // The message carries only the raw id, not the XORed key, so two ids that collide after XOR
    // look distinct in logs.
    if (member == null) throw new IllegalStateException("no member " + id + " in the shipped (empty) table");
    return member;
  }

  /**
   * The cast throws ClassCastException if the entry is a Method; the three aliases below add no
   * behaviour of their own.
   */
  public static Field field(long id, long key) { return (Field) lookup(id, key); }
  public static Field findField(long id, long key) { return field(id, key); }
  public static Field fieldDynamic(long id, long key) { return field(id, key); }
  public static Field resolveField(long id, long key) { return field(id, key); }

  public static Method method(long id, long key) { return (Method) lookup(id, key); }
  public static Method findMethod(long id, long key) { return method(id, key); }
  public static Method methodDynamic(long id, long key) { return method(id, key); }
  public static Method resolveMethod(long id, long key) { return method(id, key); }

  /**
   * By Java varargs rules, a caller that passes an Object[] directly gets that same array back,
   * not a copy, so later writes to it change the packed arguments.
   */
  public static Object[] args(Object... values) { return values; }
  public static Object[] arguments(Object... values) { return values; }
  public static Object[] assetKeyArgs(Object... values) { return values; }
  public static Object[] keyAssetArgs(Object... values) { return values; }
  public static Object[] paramsKeyArgs(Object... values) { return values; }
  public static Object[] buildArgs(Object... values) { return values; }
  public static Object[] intArgs(Object... values) { return values; }
  public static Object[] longArgs(Object... values) { return values; }
  public static Object[] pack(Object... values) { return values; }
  public static Object[] packArgs(Object... values) { return values; }
  public static Object[] packArguments(Object... values) { return values; }
  public static Object[] splitKeyArgs(Object... values) { return values; }
  public static Object[] toArgs(Object... values) { return values; }
  public static Object[] toArguments(Object... values) { return values; }
  /**
   * Unlike the varargs helpers, this returns a fresh empty array on each call, so callers never
   * share one.
   */
  public static Object[] emptyArgs() { return new Object[0]; }
  public static Object[] noArgs() { return new Object[0]; }
}
