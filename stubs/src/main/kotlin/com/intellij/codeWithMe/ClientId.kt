// Stand-in for the host's client id: which client (the local one or a remote guest) the current code runs for, kept per thread and carried into coroutines by its context element.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  companion object {
    private val currentId = ThreadLocal<ClientId?>()

    val localId: ClientId = ClientId("Host")

    val current: ClientId get() = currentId.get() ?: localId

    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)

    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }
  }

  /** Sets the client id on each thread the coroutine resumes on, and restores the previous one when it suspends. */
  internal class Element(private val clientId: ClientId) : AbstractCoroutineContextElement(Element), ThreadContextElement<ClientId?> {
    companion object Key : CoroutineContext.Key<Element>

    override fun updateThreadContext(context: CoroutineContext): ClientId? = currentId.get().also { currentId.set(clientId) }

    override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) = currentId.set(oldState)
  }
}

fun ClientId.asContextElement(): CoroutineContext = ClientId.Element(this)
