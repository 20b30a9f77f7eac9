package com.jetbrains.rdclient.requests

/**
 * A request the frontend queued to the backend; the patch its response carries is handled with it.
 */
class FrontendAsyncRequest(val requestId: Long) {
  override fun toString(): String = "FrontendAsyncRequest($requestId)"
}
