/*
 * Builds a Swing confirm dialog for one SSH agent request, filled in from the saved
 * AuthDialogState. show returns the JOptionPane choice, and applyChangesToState copies the
 * controls back into that same state, whatever show returned.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JTextField
import kotlinx.coroutines.CoroutineScope

/** Asks the user whether the backend may use an SSH key of this machine for [requesterProcess], and which. */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val state: AuthDialogState,
  private val requesterProcess: SshRequesterProcessInfo,
) {
  /**
   * This is the state's own ConnectionParams object, not a copy, so applyChangesToState changes
   * what the state holds.
   */
  private val params = state.connectionParams
  private val localAgent = JRadioButton("Use the keys of the local SSH agent", params.forwardingType == ForwardingType.LocalAgent)
  private val specifiedKey = JRadioButton("Use the key file:", params.forwardingType == ForwardingType.SpecifiedKey)
  /**
   * The field is filled from the chosen file, else the autodetected one, else the first key found
   * in ~/.ssh, else left empty. For example, with nothing saved and only ~/.ssh/id_rsa present,
   * the field shows that path.
   */
  private val keyPath = JTextField(params.filePath ?: params.autodetectedKeyPath ?: defaultKeyPath() ?: "", 30)
  private val forSession = JCheckBox("Allow for the whole session", state.accessType == ProvideAccessType.AllowForSession)

  /** Shows the dialog; 0 when the user allowed the request. */
  fun show(): Int {
    // Grouping the two radio buttons makes them exclusive, so only one forwarding type can be
    // selected.
    ButtonGroup().apply { add(localAgent); add(specifiedKey) }
    val panel = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(JLabel("The host asks to use an SSH key for ${requesterProcess.command ?: "a process"}" +
                 (requesterProcess.pid?.let { " (pid $it)" } ?: "")))
      add(localAgent)
      add(specifiedKey)
      add(keyPath)
      add(forSession)
    }
    // The result is 0 for OK, 2 for Cancel and -1 when the window is closed.
    return JOptionPane.showConfirmDialog(null, panel, "SSH Agent Forwarding", JOptionPane.OK_CANCEL_OPTION)
  }

  fun applyChangesToState() {
    params.forwardingType = if (specifiedKey.isSelected) ForwardingType.SpecifiedKey else ForwardingType.LocalAgent
    // The text is stored as typed, even when blank; getResolvedKeyPath treats a blank path as
    // unset and falls back to the autodetected one.
    params.filePath = keyPath.text
    // A stored autodetected path is kept; it is filled only when none was found before.
    if (params.autodetectedKeyPath == null) params.autodetectedKeyPath = defaultKeyPath()
    state.accessType = if (forSession.isSelected) ProvideAccessType.AllowForSession else ProvideAccessType.AllowForThisRequest
  }

  /** The first usual private key file in ~/.ssh that exists. */
  private fun defaultKeyPath(): String? =
    listOf("id_ed25519", "id_ecdsa", "id_rsa").map { Path.of(System.getProperty("user.home"), ".ssh", it) }
      .firstOrNull { Files.exists(it) }?.toString()
}
