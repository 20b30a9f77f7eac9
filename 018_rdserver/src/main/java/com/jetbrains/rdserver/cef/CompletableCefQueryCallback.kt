/*
 * Turns CEF's callback calls into one awaited result. Success and failure complete the deferred
 * with a response model, cancel completes it with an exception, and await suspends until one of
 * these happens.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CompletableDeferred
import org.cef.browser.CefBrowser
import org.cef.callback.CefQueryCallback

/** The callback a handler answers a query through; the router awaits the answer. */
internal class CompletableCefQueryCallback(val browser: CefBrowser) : CefQueryCallback {
  private val response = CompletableDeferred<RdCefQueryResponse>()

  /**
   * Only the first completion counts; later calls to success, failure or cancel leave the result
   * unchanged.
   */
  override fun success(response: String?) {
    this.response.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String?) {
    response.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  fun cancel(message: String) {
    response.completeExceptionally(OurCancellationException(message))
  }

  suspend fun await(): RdCefQueryResponse = response.await()
}
