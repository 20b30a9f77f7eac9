// Stand-in for the host's protocol model of quick documentation on a project (an extension of the project's model, created on
// first use): the call that starts a session for an editor offset.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession> = RdCall()
}

val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension("quickDocHostModel") { QuickDocHostModel() }
