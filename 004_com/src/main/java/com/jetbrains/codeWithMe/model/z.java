package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The part's pooled reflection calls under their short names: a packs arguments, c finds a field, d a method (see ReflectionHelper). */
public final class z {
  private z() {
  }

  public static Object[] a(Object... values) { return ReflectionHelper.args(values); }
  public static Field c(long id, long key) { return ReflectionHelper.field(id, key); }
  public static Method d(long id, long key) { return ReflectionHelper.method(id, key); }
  public static Object[] d() { return ReflectionHelper.noArgs(); }
}
