// Stand-in for the host's protocol model of a control's size given in pixels.
package com.jetbrains.ide.model.uiautomation

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
