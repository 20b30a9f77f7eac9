// Stand-in for the host's small functional interfaces.
package com.intellij.openapi.util

fun interface Computable<T> { fun compute(): T }

fun interface ThrowableComputable<T, E : Throwable> { @Throws(Throwable::class) fun compute(): T }

fun interface Condition<T> { fun value(t: T): Boolean }

fun interface NotNullLazyValue<T> { fun getValue(): T }
