// Stand-in for the host's popup anchors: the point of a component (or popup) that another is placed against.
package com.intellij.openapi.ui.popup

enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }
