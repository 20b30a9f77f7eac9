// Stand-in for the host's protocol model of a quick documentation session: the documentation first shown, and the call that
// follows a link in it to the documentation of another element.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class QuickDocSession(val initialInfo: QuickDocElementInfo) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo> = RdCall()
}
