// Stand-in for the host's collection helpers: a collection copied into an array of the given element type.
package com.intellij.util.containers

fun <T> Collection<T>.toArray(zeroArray: Array<T>): Array<T> {
  val result = java.util.Arrays.copyOf(zeroArray, size)
  forEachIndexed { index, element -> result[index] = element }
  return result
}
