// Stand-in for the host's protocol model of where the client shows a popup: against a UI element.
package com.jetbrains.rd.ide.model

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()
