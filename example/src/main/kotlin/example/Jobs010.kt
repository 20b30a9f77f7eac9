@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.httpClient.http.request.run.HttpClientSessionScope
import com.intellij.httpClient.http.request.run.getSessionHeaders
import com.intellij.httpClient.http.request.run.js.graalvm.ArgsHttpHeadersIterable
import com.intellij.httpClient.http.request.run.js.graalvm.additionFileSpecificHttpHeader
import com.intellij.httpClient.http.request.run.preScript.HttpClientRequestElementsProvider
import com.intellij.httpClient.http.request.run.preScript.HttpClientRequestElementsProvider.Headers
import com.intellij.httpClient.http.request.substitution.HttpRequestVariableSessionSubstitutorImpl
import org.graalvm.polyglot.Context
import org.graalvm.polyglot.HostAccess

internal val jobs010: Map<String, (List<String>) -> Unit> = mapOf("http-script" to ::httpScript)

/**
 * 010_graalvm: runs the JavaScript `<script>` for a request with the headers given (`Name: value`, where `{{NAME}}` stands for
 * the environment variable NAME), as the HTTP client runs a request's script: `headers` are the request's headers followed
 * by the session's, `setHeader(name, value)` sets (or with a null value deletes) a per-file header in the session.
 * Prints what the script returns, then the session's per-file headers.
 */
private fun httpScript(args: List<String>) {
  require(args.isNotEmpty()) { "usage: http-script <script> [Name: value]…" }
  val scope = HttpClientSessionScope()
  val substitutor = HttpRequestVariableSessionSubstitutorImpl(HttpRequestVariableSessionSubstitutorImpl.Context(scope))
  val headers = args.drop(1).map { spec ->
    require(':' in spec) { "header '$spec' is not Name: value" }
    val raw = spec.substringAfter(':').trim()
    val substituted = raw.replace(Regex("\\{\\{(\\w+)}}")) { System.getenv(it.groupValues[1]) ?: it.value }
    Headers.Header(spec.substringBefore(':').trim(), raw, substituted)
  }
  val provider = HttpClientRequestElementsProvider(lazyOf(Headers(headers)), substitutor)
  Context.newBuilder("js").allowHostAccess(HostAccess.ALL).option("engine.WarnInterpreterOnly", "false").build().use { context ->
    val bindings = context.getBindings("js")
    bindings.putMember("headers", ArgsHttpHeadersIterable(provider))
    bindings.putMember("setHeader", additionFileSpecificHttpHeader(substitutor))
    println("script result: ${context.eval("js", args[0])}")
  }
  println("session headers: ${scope.getSessionHeaders() ?: emptyMap<String, String>()}")
}
