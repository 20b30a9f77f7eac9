// Stand-in for the host's lifetimed project component: a project service whose lifetime ends when it is disposed.
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedProjectComponent(val project: Project) : Disposable {
  private val componentLifetimeDefinition = LifetimeDefinition()
  val componentLifetime: Lifetime get() = componentLifetimeDefinition

  override fun dispose() { componentLifetimeDefinition.terminate() }
}
