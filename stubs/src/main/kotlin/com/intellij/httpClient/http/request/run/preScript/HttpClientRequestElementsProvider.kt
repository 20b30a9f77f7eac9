// Stand-in for the HTTP client's view of the request a script runs for: its headers (names compared ignoring case, as HTTP does) and the substitutor of its run.
package com.intellij.httpClient.http.request.run.preScript

import com.intellij.httpClient.http.request.substitutor.HttpRequestVariableSessionSubstitutor

class HttpClientRequestElementsProvider(val headers: Lazy<Headers>, val substitutor: HttpRequestVariableSessionSubstitutor) {
  class Headers(private val headers: List<Headers.Header>) : Iterable<Headers.Header> {
    class Header(val name: String, val rawValue: String, val substitutedValue: String)

    override fun iterator(): Iterator<Header> = headers.iterator()

    fun getHeader(name: String?): Header? = headers.firstOrNull { it.name.equals(name, ignoreCase = true) }
  }
}
