// Stand-in for the host's protocol model of where the client shows a popup: at a line of a text control's gutter.
package com.jetbrains.rd.ide.model

data class BePopupPositionEditorGutterContext(val line: Int, val column: Int, val textControlId: TextControlId, val position: BeBalloonPosition? = null) : BePopupPositionContext()
