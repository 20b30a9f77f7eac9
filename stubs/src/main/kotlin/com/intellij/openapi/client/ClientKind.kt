// Stand-in for the host's kinds of client sessions: which sessions a lookup takes.
package com.intellij.openapi.client

enum class ClientKind {
  LOCAL, CONTROLLER, GUEST, OWNER, REMOTE, ALL;

  fun matches(session: ClientAppSession): Boolean = when (this) {
    LOCAL -> session.isLocal
    CONTROLLER -> session.isController
    GUEST -> session.isGuest
    OWNER -> session.isOwner
    REMOTE -> session.isRemote
    ALL -> true
  }
}
