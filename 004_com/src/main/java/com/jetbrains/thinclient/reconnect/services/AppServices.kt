package com.jetbrains.thinclient.reconnect.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The thin client's application services. */
@Service
class AppServices {
  private val statusProvider = StatusProvider()
  private val clientIdeServices = ClientIdeServices(statusProvider)

  fun statusProvider(): StatusProvider = statusProvider

  companion object {
    fun getInstance(): AppServices = service()

    /** The connection's state, under the names the connect loops use. */
    val connectionState: StatusProvider get() = getInstance().statusProvider
    val connectionStatus: StatusProvider get() = getInstance().statusProvider
    val clientIdeServices: ClientIdeServices get() = getInstance().clientIdeServices
  }
}
