// Stand-in for the host's reflective calls of platform methods chosen by a pair of keys (the second name the callers use
// beside ReflectiveInvoker): the host resolves the keys to a method (none are known here); the arguments are packed into the array the method takes.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Field
import java.lang.reflect.Method

object Reflect {
  @JvmStatic fun method(methodKey: Long, classKey: Long): Method = ReflectiveInvoker.resolveMethod(methodKey, classKey)
  @JvmStatic fun resolveMethod(methodKey: Long, classKey: Long): Method = ReflectiveInvoker.resolveMethod(methodKey, classKey)
  @JvmStatic fun field(fieldKey: Long, classKey: Long): Field = ReflectiveInvoker.resolveField(fieldKey, classKey)
  @JvmStatic fun arguments(vararg arguments: Any?): Array<Any?> = ReflectiveInvoker.packArguments(*arguments)
  @JvmStatic fun invocationArguments(vararg arguments: Any?): Array<Any?> = ReflectiveInvoker.packArguments(*arguments)
  @JvmStatic fun args(vararg arguments: Any?): Array<Any?> = ReflectiveInvoker.packArguments(*arguments)
  @JvmStatic fun noArgs(): Array<Any?> = ReflectiveInvoker.packArguments()
}
