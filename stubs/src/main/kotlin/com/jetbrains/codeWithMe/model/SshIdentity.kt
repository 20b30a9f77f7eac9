// Stand-in for the host's SSH agent forwarding protocol model: one identity of the agent: its key blob and comment.
package com.jetbrains.codeWithMe.model

class SshIdentity(val keyBlob: ByteArray, val comment: ByteArray) {
  operator fun component1(): ByteArray = keyBlob
  operator fun component2(): ByteArray = comment
}
