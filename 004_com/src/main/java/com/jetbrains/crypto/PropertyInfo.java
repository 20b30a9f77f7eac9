/*
 * Holds one bean property found by reflection: its name, type, getter and setter, each returned as
 * given, plus a 64-bit key packed from three parts in the constructor.
 */
package com.jetbrains.crypto;

import java.lang.reflect.Method;

/** A property of a bean class as BeanReflectionCache finds it: its name, type, getter and setter. */
public class PropertyInfo {
  private final long key;
  private final String name;
  private final Class<?> type;
  private final Method readMethod;
  private final Method writeMethod;

  public PropertyInfo(short keyHigh, int keyMiddle, int keyLow, String name, Class<?> type, Method readMethod, Method writeMethod) {
    // keyHigh fills bits 48 to 63, the 32 bits of keyMiddle fill bits 16 to 47, and the low 16
    // bits of keyLow fill bits 0 to 15; for example 1, 2, 3 give 0x0001000000020003.
    this.key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    this.name = name;
    this.type = type;
    this.readMethod = readMethod;
    this.writeMethod = writeMethod;
  }

  public String getName() {
    return name;
  }

  public Class<?> getType() {
    return type;
  }

  public Method getReadMethod() {
    return readMethod;
  }

  public Method getWriteMethod() {
    return writeMethod;
  }
}
