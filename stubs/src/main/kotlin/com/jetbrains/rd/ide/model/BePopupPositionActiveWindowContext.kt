// Stand-in for the host's protocol model of where the client shows a popup: in the active window of a project.
package com.jetbrains.rd.ide.model

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId) : BePopupPositionContext()
