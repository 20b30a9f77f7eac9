// Stand-in for the host's rd read-only optional property: a source that may have no value yet.
package com.jetbrains.rd.util.reactive

interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  val hasValue: Boolean get() = valueOrNull != null
}
