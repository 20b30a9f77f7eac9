// Stand-in for the host's protocol model of a control's size as the client chooses it.
package com.jetbrains.ide.model.uiautomation

object BeControlSizeDefault : BeControlSize()
