// Stand-in for the host's reflective calls of platform methods chosen by a pair of keys: the host resolves the keys to a method
// (none are known here), and the arguments are packed into the array the method takes.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectiveInvoker {
  @JvmStatic fun resolveMethod(methodKey: Long, classKey: Long): Method =
    throw NoSuchMethodException("no platform method is known for $methodKey/$classKey")

  @JvmStatic fun resolveField(fieldKey: Long, classKey: Long): Field =
    throw NoSuchFieldException("no platform field is known for $fieldKey/$classKey")

  @JvmStatic fun packArguments(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)
}
