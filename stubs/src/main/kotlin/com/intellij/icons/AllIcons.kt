// Stand-in for the host's built-in icons, each loaded by its path in the host's resources.
package com.intellij.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * Loads each icon through IconLoader by its resource path relative to this class, when its holder
 * object is first used; only these icons exist here, unlike the host's AllIcons, which has many
 * more.
 */
object AllIcons {
  object Json {
    @JvmField val Object: Icon = IconLoader.getIcon("expui/json/object.svg", AllIcons::class.java)
  }
  object Debugger {
    @JvmField val Console: Icon = IconLoader.getIcon("debugger/console.svg", AllIcons::class.java)
  }
  object Actions {
    @JvmField val DynamicUsages: Icon = IconLoader.getIcon("actions/dynamicUsages.svg", AllIcons::class.java)
    @JvmField val ToggleSoftWrap: Icon = IconLoader.getIcon("actions/toggleSoftWrap.svg", AllIcons::class.java)
  }
  object General {
    @JvmField val BalloonError: Icon = IconLoader.getIcon("general/balloonError.svg", AllIcons::class.java)
    @JvmField val ArrowDown: Icon = IconLoader.getIcon("general/arrowDown.svg", AllIcons::class.java)
    @JvmField val ArrowRight: Icon = IconLoader.getIcon("general/arrowRight.svg", AllIcons::class.java)
    @JvmField val NotificationWarning: Icon = IconLoader.getIcon("general/notificationWarning.svg", AllIcons::class.java)
    @JvmField val SuccessLogin: Icon = IconLoader.getIcon("general/successLogin.svg", AllIcons::class.java)
    @JvmField val InspectionsOK: Icon = IconLoader.getIcon("general/inspectionsOK.svg", AllIcons::class.java)
  }
  object Process {
    @JvmField val Step_passive: Icon = IconLoader.getIcon("process/step_passive.svg", AllIcons::class.java)
  }
  object Ide {
    @JvmField val External_link_arrow: Icon = IconLoader.getIcon("ide/external_link_arrow.svg", AllIcons::class.java)
    @JvmField val External: Icon = IconLoader.getIcon("ide/external.svg", AllIcons::class.java)
  }
  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = IconLoader.getIcon("toolwindows/toolWindowProject.svg", AllIcons::class.java)
  }
}
