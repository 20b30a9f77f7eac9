// Stand-in for the host's built-in icons, each loaded by its path in the host's resources.
package com.intellij.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object AllIcons {
  object Json {
    @JvmField val Object: Icon = IconLoader.getIcon("expui/json/object.svg", AllIcons::class.java)
  }
  object Actions {
    @JvmField val DynamicUsages: Icon = IconLoader.getIcon("actions/dynamicUsages.svg", AllIcons::class.java)
    @JvmField val ToggleSoftWrap: Icon = IconLoader.getIcon("actions/toggleSoftWrap.svg", AllIcons::class.java)
  }
  object General {
    @JvmField val BalloonError: Icon = IconLoader.getIcon("general/balloonError.svg", AllIcons::class.java)
    @JvmField val InspectionsOK: Icon = IconLoader.getIcon("general/inspectionsOK.svg", AllIcons::class.java)
  }
}
