// Stand-in for the host's popup show options: the owner, its anchor and the popup's, or a point on the screen.
package com.intellij.openapi.ui.popup

import java.awt.Component

class PopupShowOptions(val owner: Component, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor, val screenX: Int, val screenY: Int)
