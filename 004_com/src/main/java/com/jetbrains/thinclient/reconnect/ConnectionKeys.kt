package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.util.Key
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionParameters

/** The keys under which the application keeps what it knows of its connection. */
object ConnectionKeys {
  private val connectionParameters = Key.create<ConnectionParameters>("thinclient.connectionParameters")

  fun connectionParametersKey(): Key<ConnectionParameters> = connectionParameters
}
