// Stand-in for the host's port forwarding protocol model between the backend and its controller client: the backend asks the client
// to confirm a reversed forwarding and asks it to open a forwarded address in its browser.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal

class PortForwardingModel : RdBindableBase() {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
  val openUrlInBrowser: RdSignal<String> = RdSignal()
}
