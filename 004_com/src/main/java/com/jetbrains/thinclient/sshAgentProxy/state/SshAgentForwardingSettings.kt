package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/**
 * Whether the backend may use this machine's SSH agent (off unless the property thinclient.ssh.agent.forwarding is true), and the
 * answers the user gave to its requests.
 */
@Service
class SshAgentForwardingSettings {
  var forwardingEnabled: Boolean = System.getProperty("thinclient.ssh.agent.forwarding").toBoolean()
    set(value) {
      field = value
      application.messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).sshAgentForwardingChanged(value)
    }

  var lastDialogAuthState: AuthDialogState? = null

  /** The answer the user gave for the whole session. */
  var currentSessionParams: ConnectionParams? = null

  /** The answer that holds without asking again. */
  val connectionParams: ConnectionParams? get() = currentSessionParams

  companion object {
    fun getInstance(): SshAgentForwardingSettings = service()
  }
}
