package com.jetbrains.rdserver.requests

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.requests.ChangeScope

/** Carries out one kind of client request, recording what it changes in the change scope of the request's patch. */
interface BackendAsyncRequestDelegate<T : RdRequest> {
  val requestClass: Class<T>
  val description: String

  suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: T)

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<BackendAsyncRequestDelegate<*>> = ExtensionPointName.create("com.jetbrains.rdserver.asyncRequestDelegate")
  }
}
