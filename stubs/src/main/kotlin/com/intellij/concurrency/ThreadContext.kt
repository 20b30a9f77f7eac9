// Stand-in for the host's thread context: the coroutine context the current thread carries (empty outside code the host runs with one).
package com.intellij.concurrency

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private val threadContext = ThreadLocal.withInitial<CoroutineContext> { EmptyCoroutineContext }

fun currentThreadContext(): CoroutineContext = threadContext.get()

