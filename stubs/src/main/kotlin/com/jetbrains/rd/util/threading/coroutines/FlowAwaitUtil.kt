// Stand-in for the host's rd coroutine helpers: waiting for the next value of a state flow that matches.
package com.jetbrains.rd.util.threading.coroutines

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

suspend fun <T> StateFlow<T>.nextValue(predicate: (T) -> Boolean): T = first(predicate)
