package com.jetbrains.thinclient.reconnect

import com.intellij.util.fragmentParameters
import java.net.URI

/** Where the client connects: the link it was given. */
data class ConnectionSettings(val url: URI) {
  /** The same link, as the reconnect loop reads it. */
  val uri: URI get() = url
  val host: String get() = url.host.orEmpty()
  /** How often connecting is tried: `#retries=…` in the link (default 3), or `#retryable=true` to try until it works. */
  val settings: RetrySettings get() = RetrySettings(url.fragmentParameters["retries"]?.toIntOrNull() ?: 3,
                                                    url.fragmentParameters["retryable"].toBoolean())

  class RetrySettings(val retries: Int, val retryable: Boolean)
}
