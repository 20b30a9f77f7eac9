// Stand-in for the host's protocol model of where the client shows a popup: at a point of the screen.
package com.jetbrains.rd.ide.model

data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()
