package com.jetbrains.rdserver.requests

import com.jetbrains.rd.ide.model.RdRequest

/** The delegates that carry out client requests, by the request's class. */
object BackendAsyncRequestDelegates {
  @Suppress("UNCHECKED_CAST")
  fun getDelegate(request: RdRequest): BackendAsyncRequestDelegate<RdRequest>? =
    BackendAsyncRequestDelegate.EP_NAME.extensionList.firstOrNull { it.requestClass.isInstance(request) } as BackendAsyncRequestDelegate<RdRequest>?
}
