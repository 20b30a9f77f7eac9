package com.jetbrains.thinclient.diagnostics

import com.jetbrains.codeWithMe.model.CodeWithMeDiagnosticsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ping times (ms) the host reports over the diagnostics model, straight over the wire and through the UI thread,
 * while the wire is connected; -1 while it is not.
 */
class ProtocolPingTracker(lifetime: Lifetime, model: CodeWithMeDiagnosticsModel, connected: IPropertyView<Boolean>) {
  private val direct = MutableStateFlow(-1L)
  private val uiThread = MutableStateFlow(-1L)

  val pingDirect: StateFlow<Long> get() = direct
  val pingUiThread: StateFlow<Long> get() = uiThread

  init {
    connected.view(lifetime) { connectedLifetime, isConnected ->
      if (isConnected) {
        model.pingDirect.advise(connectedLifetime) { direct.value = it }
        model.pingUiThread.advise(connectedLifetime) { uiThread.value = it }
      }
      else {
        direct.value = -1
        uiThread.value = -1
      }
    }
  }
}
