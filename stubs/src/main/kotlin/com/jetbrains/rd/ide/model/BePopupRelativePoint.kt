// Stand-in for the host's protocol model of a popup placed against a UI element: the element, its anchor and the popup's.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.UIElementId

data class BePopupRelativePoint(val elementId: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)
