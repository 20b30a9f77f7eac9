// Stand-in for the host's producer: a value made on demand.
package com.intellij.util

fun interface Producer<T> {
  fun produce(): T
}
