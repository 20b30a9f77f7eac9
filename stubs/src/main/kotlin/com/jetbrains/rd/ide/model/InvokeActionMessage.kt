// Stand-in for the host's protocol model of the external application window host: the IDE's answer to a context-menu item: run the process's action in the window.
package com.jetbrains.rd.ide.model

import java.util.UUID

class InvokeActionMessage(val windowId: UUID, val actionId: String) : ExternalAppClientMessage()
