package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic

/** Told before and after the backend carries out a client's requests (one operation). */
interface BackendClientOperationListener {
  fun beforeClientOperation(session: ClientAppSession, operationName: String) {}

  fun afterClientOperation(session: ClientAppSession, operationName: String) {}

  companion object {
    @JvmField val TOPIC: Topic<BackendClientOperationListener> = Topic(BackendClientOperationListener::class.java)
  }
}
