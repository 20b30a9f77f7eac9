// Stand-in for the host's helpers on rd optional properties.
package com.jetbrains.rd.util.reactive

/** True only when the property has a value and it is true. */
val IOptPropertyView<Boolean>.hasTrueValue: Boolean get() = valueOrNull == true

/** The property's value, or [default] while it has none. */
fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** The property's value; throws while it has none. */
val <T : Any> IOptPropertyView<T>.valueOrThrow: T get() = valueOrNull ?: throw IllegalStateException("property has no value")
