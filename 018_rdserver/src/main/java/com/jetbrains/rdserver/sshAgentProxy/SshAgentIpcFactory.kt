/*
 * Declares how agent endpoints are keyed, checked for, and created.
 */
package com.jetbrains.rdserver.sshAgentProxy

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean

  fun generateKey(): String

  fun create(key: String): SshAgentIpc
}
