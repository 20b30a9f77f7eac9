// Stand-in for the host's balloon: a popup shown at a point, beside it at the position asked for.
package com.intellij.openapi.ui.popup

import com.intellij.ui.awt.RelativePoint

interface Balloon {
  enum class Position { below, above, atLeft, atRight }

  fun show(target: RelativePoint?, preferredPosition: Position?)
}
