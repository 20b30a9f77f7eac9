// Stand-in for the host's rd coroutine helpers on sources: suspend until a source hands a true value.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The next true value of the source (at once when a property already holds true). */
suspend fun ISource<Boolean>.nextTrueValue(): Boolean = suspendCancellableCoroutine { continuation ->
  val lifetime = LifetimeDefinition()
  continuation.invokeOnCancellation { lifetime.terminate() }
  advise(lifetime) { value ->
    if (value && lifetime.terminate()) continuation.resume(true)
  }
}
