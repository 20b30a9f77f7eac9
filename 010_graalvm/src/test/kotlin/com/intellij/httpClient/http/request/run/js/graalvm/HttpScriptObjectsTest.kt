/*
 * Runs JavaScript in a GraalVM context where `headers` iterates over the provider's request
 * headers and the session's headers, and `setHeader` writes per-file headers into the shared scope
 * through the substitutor. The tests check writes and deletions, the order and lookup of headers,
 * and that the headers object is read-only with two members.
 */
package com.intellij.httpClient.http.request.run.js.graalvm

import com.intellij.httpClient.http.request.run.HttpClientSessionScope
import com.intellij.httpClient.http.request.run.getSessionHeaders
import com.intellij.httpClient.http.request.run.preScript.HttpClientRequestElementsProvider
import com.intellij.httpClient.http.request.run.preScript.HttpClientRequestElementsProvider.Headers
import com.intellij.httpClient.http.request.substitution.HttpRequestVariableSessionSubstitutorImpl
import org.graalvm.polyglot.Context
import org.graalvm.polyglot.HostAccess
import org.graalvm.polyglot.PolyglotException
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HttpScriptObjectsTest {
  private val scope = HttpClientSessionScope()
  private val substitutor = HttpRequestVariableSessionSubstitutorImpl(HttpRequestVariableSessionSubstitutorImpl.Context(scope))
  /**
   * Each header has a name, a raw value and a substituted value; Accept's raw {{type}} reads as
   * text/plain.
   */
  private val provider = HttpClientRequestElementsProvider(
    lazyOf(Headers(listOf(Headers.Header("Accept", "{{type}}", "text/plain"), Headers.Header("X-Id", "1", "1")))), substitutor)
  /**
   * HostAccess.ALL lets scripts call the host objects' methods, such as getRawValue; the option
   * silences the warning about running on the interpreter only.
   */
  private val context = Context.newBuilder("js").allowHostAccess(HostAccess.ALL).option("engine.WarnInterpreterOnly", "false").build().apply {
    getBindings("js").putMember("headers", ArgsHttpHeadersIterable(provider))
    getBindings("js").putMember("setHeader", additionFileSpecificHttpHeader(substitutor))
  }

  private fun eval(script: String) = context.eval("js", script)

  @AfterEach
  fun close() = context.close()

  @Test
  fun `setHeader sets, replaces and with a null value deletes a per-file header`() {
    // Traced: X-Trace ends at 2, X-Gone is set and then removed by the null value, and the null
    // name adds nothing, so one header remains.
    eval("""setHeader("X-Trace", "1"); setHeader("X-Trace", "2"); setHeader("X-Gone", "3"); setHeader("X-Gone", null); setHeader(null, "4")""")
    assertEquals(mapOf("X-Trace" to "2"), scope.getSessionHeaders())
    // This substitutor has no session context, so its setHeader leaves the scope as it was.
    val noSession = HttpRequestVariableSessionSubstitutorImpl(null)
    context.getBindings("js").putMember("orphan", additionFileSpecificHttpHeader(noSession))
    eval("""orphan("X-Other", "5")""")
    assertEquals(setOf("X-Trace"), scope.getSessionHeaders()!!.keys)
  }

  @Test
  fun `headers iterate request then session headers, and a request header shadows a session one`() {
    eval("""setHeader("X-Id", "session"); setHeader("X-Trace", "7")""")
    val names = eval("""var all = []; for (const h of headers) all.push(h.name + "=" + h.getRawValue() + "/" + h.getSubstitutedValue()); all.join(",")""")
    // Request headers come first in their order, then the session ones, so X-Id is listed twice,
    // once from each source.
    assertEquals("Accept={{type}}/text/plain,X-Id=1/1,X-Id=session/session,X-Trace=7/7", names.asString())
    // Lookup of a request header ignores case and returns the request value, not the session's.
    assertEquals("1", eval("""headers.getHeader("x-id").getRawValue()""").asString())
    assertEquals("7", eval("""headers.getHeader("X-Trace").getRawValue()""").asString())
    // A session header is found only by its exact case.
    assertTrue(eval("""headers.getHeader("x-trace")""").isNull)
  }

  @Test
  fun `headers are read-only and know only their two members`() {
    assertTrue(assertThrows<PolyglotException> { eval("""headers.count = 1""") }.message!!.contains("unsupported operation: count"))
    assertThrows<IllegalStateException> { ArgsHttpHeadersIterable(provider).getMember("size") }
    assertThrows<PolyglotException> { eval("""headers.getHeader()""") }
    assertEquals("getIterator,getHeader", eval("""Object.keys(headers).join(",")""").asString())
    assertNull(ArgsHttpHeadersIterable(HttpClientRequestElementsProvider(lazyOf(Headers(emptyList())), HttpRequestVariableSessionSubstitutorImpl(null))).getHeader("X"))
  }
}
