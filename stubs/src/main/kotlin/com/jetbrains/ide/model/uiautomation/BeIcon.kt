// Stand-in for the host's protocol model of an icon shown in a backend control.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Property

class BeIcon : BeControl() {
  val icon: Property<IconModel?> = Property(null)
}
