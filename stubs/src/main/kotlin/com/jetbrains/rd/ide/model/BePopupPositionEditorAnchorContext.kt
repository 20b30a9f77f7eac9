// Stand-in for the host's protocol model of where the client shows a popup: at an anchor in a text control.
package com.jetbrains.rd.ide.model

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, val position: BeBalloonPosition? = null) : BePopupPositionContext()
