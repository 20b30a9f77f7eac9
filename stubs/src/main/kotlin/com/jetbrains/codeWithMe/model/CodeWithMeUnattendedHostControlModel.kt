// Stand-in for the host's control model of an unattended host on a client's protocol: the licensing facade the client reports
// (as JSON), the plugins the host has enabled and whether its project is ready.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty

class CodeWithMeUnattendedHostControlModel : RdBindableBase() {
  val licensingFacadeJson: RdProperty<String?> = RdProperty(null)
  val enabledPlugins: RdProperty<Set<String>> = RdProperty(emptySet())
  val projectReady: RdProperty<Boolean> = RdProperty(false)
}
