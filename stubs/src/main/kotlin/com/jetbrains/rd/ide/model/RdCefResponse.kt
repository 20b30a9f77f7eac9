// Stand-in for the host's protocol model of the embedded browser: the backend's response to a resource request, whose body
// the client reads in chunks of at most the size it asks for.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class RdCefResponse(
  val status: Int,
  val statusText: String,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val errorCode: Int,
  val length: Int,
  val redirectUrl: String?,
) {
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()
}
