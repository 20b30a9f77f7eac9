// Stand-in for the host's consumer: takes one value.
package com.intellij.util

fun interface Consumer<T> {
  fun consume(t: T)
}
