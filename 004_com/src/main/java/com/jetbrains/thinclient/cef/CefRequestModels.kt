package com.jetbrains.thinclient.cef

import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.network.CefRequest

/** The protocol model of a browser request: its URL, method, headers and post data. */
internal fun CefRequest.toModel(): RdCefRequest {
  val headers = LinkedHashMap<String, String>().also { getHeaderMap(it) }
  return RdCefRequest(url, method, headers.map { RdCefHeader(it.key, it.value) }, postData.asByteArray())
}
