// Stand-in for the HTTP client's converter of request files to requests: the key under which a session keeps its per-file headers.
package com.intellij.httpClient.http.request

import com.intellij.openapi.util.Key

object HttpRequestPsiConverter {
  @JvmField val keyHttpHeadersPerFile: Key<MutableMap<String, String>> = Key.create("HttpHeadersPerFile")
}
