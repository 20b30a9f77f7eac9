// Stand-in for the host's .NET plugin icons, each loaded by its path in the host's resources.
package icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object RiderIcons {
  object Toolwindows {
    @JvmField val ToolWindowMonitoring: Icon = IconLoader.getIcon("resharper/Toolwindows/ToolWindowMonitoring.svg", RiderIcons::class.java)
  }
}
