// Stand-in for the host's reflective calls of platform methods and fields chosen by a pair of keys (the third name the
// callers use beside ReflectiveInvoker and Reflect): the host resolves the keys (none are known here); arguments are packed into an array.
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Field
import java.lang.reflect.Method

object Reflection {
  @JvmStatic fun invokeMethod(methodKey: Long, classKey: Long): Method = ReflectiveInvoker.resolveMethod(methodKey, classKey)
  @JvmStatic fun getField(fieldKey: Long, classKey: Long): Field = ReflectiveInvoker.resolveField(fieldKey, classKey)
  @JvmStatic fun args(vararg arguments: Any?): Array<Any?> = ReflectiveInvoker.packArguments(*arguments)
  @JvmStatic fun noArgs(): Array<Any?> = ReflectiveInvoker.packArguments()
}
