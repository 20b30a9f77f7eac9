// Stand-in for the host's rd coroutine helpers: coroutines started on a lifetime are cancelled when it ends.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private val scopes = Collections.synchronizedMap(WeakHashMap<Lifetime, CoroutineScope>())

/** The scope that lives as long as this lifetime (one for each lifetime: its coroutines are the children of one job). */
val Lifetime.coroutineScope: CoroutineScope
  get() = scopes.getOrPut(this) { CoroutineScope(SupervisorJob()).also { scope -> onTermination { scope.cancel() } } }

fun Lifetime.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> Unit
): Job = coroutineScope.launch(context, start, action)

fun <T> Lifetime.async(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> T
): Deferred<T> = coroutineScope.async(context, start, action)
