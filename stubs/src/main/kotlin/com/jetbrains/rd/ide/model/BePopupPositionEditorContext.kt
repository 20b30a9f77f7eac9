// Stand-in for the host's protocol model of where the client shows a popup: at the caret of a text control.
package com.jetbrains.rd.ide.model

data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BeBalloonPosition? = null) : BePopupPositionContext()
