package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.BePopupHostModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.AddRemove

/** The popups and balloons a client session shows for the backend; a popup is bound while the client has it. */
@Service
class BackendPopupModelHost : Disposable {
  private val lifetime = LifetimeDefinition()

  val uiModel: BePopupHostModel = BePopupHostModel()

  init {
    uiModel.activePopups.adviseAddRemove(lifetime) { kind, _, popup -> popup.isBound = kind == AddRemove.Add }
  }

  override fun dispose() {
    lifetime.terminate()
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)
  }
}
