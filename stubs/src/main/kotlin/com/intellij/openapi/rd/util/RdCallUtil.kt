// Stand-in for the host's rd helper: a call's handler that suspends, run on the event dispatch thread under the client id current when the call came.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers

fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime: Lifetime, request: TReq ->
    val task = RdTask<TRes>()
    val clientId = ClientId.current
    lifetime.launch(Dispatchers.EDT + clientId.asContextElement()) { task.set(handler(lifetime, request)) }
    task
  }
}
