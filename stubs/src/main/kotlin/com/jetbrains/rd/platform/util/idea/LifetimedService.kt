// Stand-in for the host's lifetimed service base: a service whose lifetime ends when the service is disposed.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService : Disposable {
  private val serviceLifetimeDefinition = LifetimeDefinition()
  val serviceLifetime: Lifetime get() = serviceLifetimeDefinition

  override fun dispose() { serviceLifetimeDefinition.terminate() }
}
