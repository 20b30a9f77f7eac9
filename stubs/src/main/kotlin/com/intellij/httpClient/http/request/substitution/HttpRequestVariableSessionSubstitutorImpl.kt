// Stand-in for the HTTP client's variable substitutor of a session run: it knows the session's context and scope.
package com.intellij.httpClient.http.request.substitution

import com.intellij.httpClient.http.request.run.HttpClientSessionScope
import com.intellij.httpClient.http.request.substitutor.HttpRequestVariableSessionSubstitutor

class HttpRequestVariableSessionSubstitutorImpl(val context: Context?) : HttpRequestVariableSessionSubstitutor {
  class Context(val scope: HttpClientSessionScope?)
}
