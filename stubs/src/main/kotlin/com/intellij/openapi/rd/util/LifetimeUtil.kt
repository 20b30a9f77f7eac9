// Stand-in for the host's lifetime helpers: the lifetime of a disposable, and coroutines bound to a lifetime.
package com.intellij.openapi.rd.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes = Collections.synchronizedMap(WeakHashMap<Disposable, LifetimeDefinition>())

/** The lifetime that ends when this disposable is disposed through the Disposer. */
val Disposable.lifetime: Lifetime
  get() = lifetimes.getOrPut(this) {
    LifetimeDefinition().also { def -> Disposer.register(this, Disposable { def.terminate() }) }
  }

/** Starts [action] on the event dispatch thread; it is cancelled when this lifetime ends. */
fun Lifetime.launchOnUi(start: CoroutineStart = CoroutineStart.DEFAULT, action: suspend CoroutineScope.() -> Unit): Job =
  launch(Dispatchers.EDT, start, action)

/** Handles each value of this source in a coroutine on the event dispatch thread, under the client id current when the value came; cancelled when [lifetime] ends. */
fun <T> com.jetbrains.rd.util.reactive.ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) {
  advise(lifetime) { value ->
    val clientId = com.intellij.codeWithMe.ClientId.current
    lifetime.launch(Dispatchers.EDT + clientId.asContextElement()) { handler(value) }
  }
}

/** Starts [action] on the background threads, at no urgency; it is cancelled when this lifetime ends. */
fun Lifetime.launchNonUrgentBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, action = action)
