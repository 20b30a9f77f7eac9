package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

/** The debugger of client sessions. */
object BackendDebuggerHost {
  /** Whether [session]'s client shows the debugger tool window mirrored (it must be the controller, and the registry key rdserver.lux.debugger on). */
  fun useLuxDebugger(session: ClientAppSession): Boolean = session.isController && Registry.`is`("rdserver.lux.debugger", false)
}
