// Stand-in for the host's protocol model of the external application window host: the process's windows: the theme, new windows, the clipboard.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal

class WindowManagementModel : RdBindableBase() {
  val currentTheme = RdOptionalProperty<ExternalAppTheme>()
  val createNewWindow = RdSignal<NewWindowMetaInfo>()
  val copyToClipboard = RdSignal<String>()
  val pasteFromClipboard = RdCall<Unit, String>()
}
