// Stand-in for the HTTP client's session headers: the per-file headers the session scope holds.
package com.intellij.httpClient.http.request.run

import com.intellij.httpClient.http.request.HttpRequestPsiConverter

fun HttpClientSessionScope.getSessionHeaders(): Map<String, String>? = getUserData(HttpRequestPsiConverter.keyHttpHeadersPerFile)
