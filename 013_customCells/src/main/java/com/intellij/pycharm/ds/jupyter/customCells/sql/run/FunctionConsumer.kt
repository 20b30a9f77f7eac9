/*
 * Wraps a Kotlin lambda as a java.util.function.Consumer, forwarding each accepted value.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import java.util.function.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
  override fun accept(t: T) {
    function(t)
  }
}
