package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter

/**
 * The UI mirroring connection of one client session. The controller's connection is the one mirrored windows bind to:
 * created, it becomes the controller instance for as long as [lifetime] lasts and is attached to [LuxHostService].
 */
class LuxHostConnection(val session: ClientAppSession, val lifetime: Lifetime, val isControllerConnection: Boolean) {
  init {
    if (isControllerConnection) {
      lifetime.bracketIfAlive({ controller = this }, { if (controller === this) controller = null })
      LuxHostService.getInstance().attachConnection(this)
    }
  }

  fun bindAdapter(lifetime: LifetimeDefinition, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(this, lifetime, adapter, model)

  override fun toString(): String = "LuxHostConnection(${session.clientId.value}, controller=$isControllerConnection)"

  companion object {
    @Volatile private var controller: LuxHostConnection? = null

    @JvmStatic
    fun getControllerInstance(): LuxHostConnection? = controller
  }
}
