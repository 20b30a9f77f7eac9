/*
 * Builds a script-callable function that sets or removes a header in the session scope's per-file
 * header map. The map is kept as user data under keyHttpHeadersPerFile. If the substitutor is not
 * the session implementation, calls have no effect.
 */
package com.intellij.httpClient.http.request.run.js.graalvm

import com.intellij.httpClient.http.request.HttpRequestPsiConverter
import com.intellij.httpClient.http.request.substitution.HttpRequestVariableSessionSubstitutorImpl
import com.intellij.httpClient.http.request.substitutor.HttpRequestVariableSessionSubstitutor
import org.graalvm.polyglot.Value
import org.graalvm.polyglot.proxy.ProxyExecutable

fun additionFileSpecificHttpHeader(substitutor: HttpRequestVariableSessionSubstitutor): ProxyExecutable {
  return object : ProxyExecutable {
    override fun execute(vararg arguments: Value?) {
      // Without a name argument the call does nothing.
      val name = arguments.getOrNull(0)?.asString() ?: return
      val value = arguments.getOrNull(1)?.asString()
      // An absent or null second argument removes the header instead of setting it.
      if (value != null) {
        val scope = (substitutor as? HttpRequestVariableSessionSubstitutorImpl)?.context?.scope
        if (scope != null) {
          val globalHeaders = scope.getUserData(HttpRequestPsiConverter.keyHttpHeadersPerFile)
          if (globalHeaders != null) {
            globalHeaders[name] = value
          } else {
            // The map is created on the first set, so later calls update it in place.
            scope.putUserData(HttpRequestPsiConverter.keyHttpHeadersPerFile, mutableMapOf<String, String>(Pair(name, value)))
          }
        }
      } else deleteGlobalHeader(name)
    }

    private fun deleteGlobalHeader(name: String) {
      val scope = (substitutor as? HttpRequestVariableSessionSubstitutorImpl)?.context?.scope
      if (scope != null) {
        val globalHeaders = scope.getUserData(HttpRequestPsiConverter.keyHttpHeadersPerFile)
        // If nothing has been set yet, there is no map and nothing is removed.
        globalHeaders?.remove(name)
      }
    }
  }
}
