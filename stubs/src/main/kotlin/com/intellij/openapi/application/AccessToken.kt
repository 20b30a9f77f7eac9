// Stand-in for the host's access token: a section that ends when the token is closed.
package com.intellij.openapi.application

import java.io.Closeable

open class AccessToken(private val onFinish: () -> Unit = {}) : Closeable {
  override fun close() = onFinish()
}
