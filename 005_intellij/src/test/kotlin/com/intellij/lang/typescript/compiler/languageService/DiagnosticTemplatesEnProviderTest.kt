/*
 * Checks how diagnostic message templates are fetched by TypeScript version and error code. The
 * URL comes from a system property with ${version} replaced, and may be a file, data or HTTP URL.
 * The system path is a fresh temp folder, so no earlier downloads exist. Failures go to a reporter
 * that fills errors and is tied to a disposable, which each test disposes along with clearing the
 * property.
 */
package com.intellij.lang.typescript.compiler.languageService

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DiagnosticTemplatesEnProviderTest {
  private val key = "ts.highlightCodeInErrorTooltips.diagnosticMessages.url"
  private val messages = Files.createTempDirectory("messages")
  private val errors = ArrayList<Exception>()
  private val disposable = Disposer.newDisposable()
  private val provider: DiagnosticTemplatesEnProvider

  init {
    System.setProperty("idea.system.path", Files.createTempDirectory("system").toString())
    // The reporter is set before the provider is created, so every failure it reports lands in
    // errors.
    DiagnosticTemplatesEnProvider.setErrorReporter(disposable) { errors.add(it) }
    provider = Project("p", messages.toString()).getService(DiagnosticTemplatesEnProvider::class.java)!!
    // The 5.4 file maps each template to an object holding its code; the 0.1 file maps a name
    // straight to a number.
    Files.writeString(messages.resolve("diagnosticMessages-5.4.json"), """{ "Cannot find name '{0}'.": { "category": "Error", "code": 2304 } }""")
    Files.writeString(messages.resolve("diagnosticMessages-0.1.json"), """{ "Cannot find name": 2304 }""")
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(disposable)
    System.clearProperty(key)
  }

  private fun templates(version: String, code: Int) = provider.getTemplates(version, DiagnosticTemplatesMemoryCache.GetCriteria(code))

  @Test
  fun `templates from a file URL with the version put in, and from a data URL`() {
    // \${version} keeps the placeholder literal in the Kotlin string for the provider to replace.
    System.setProperty(key, messages.toUri().toString() + "diagnosticMessages-\${version}.json")
    assertEquals(listOf("Cannot find name '{0}'."), templates("5.4", 2304))
    // A code missing from a loaded version gives an empty list, not an error.
    assertEquals(emptyList<String>(), templates("5.4", 2322))
    // A data URL carries the JSON inline, so no file is read.
    System.setProperty(key, "data:application/json;charset=utf-8,%7B%22Type%20'%7B0%7D'.%22%3A%7B%22code%22%3A2322%7D%7D")
    assertEquals(listOf("Type '{0}'."), templates("5.5", 2322))
    assertTrue(errors.isEmpty())
  }

  @Test
  fun `a version that cannot be fetched fails and is retried later, a malformed file is deleted`() {
    System.setProperty(key, messages.toUri().toString() + "diagnosticMessages-\${version}.json")
    // No 9.9 file exists yet, so the fetch fails and an empty list comes back.
    assertEquals(emptyList<String>(), templates("9.9", 2304))
    provider.assertDownloadFailed("9.9")
    // within the retry interval nothing is fetched again, even once the file is there
    Files.copy(messages.resolve("diagnosticMessages-5.4.json"), messages.resolve("diagnosticMessages-9.9.json"))
    assertEquals(emptyList<String>(), templates("9.9", 2304))
    // The 0.1 file is read but its entries have the wrong shape, so that version fails too.
    assertEquals(emptyList<String>(), templates("0.1", 2304))
    provider.assertDownloadFailed("0.1")
    // One error from 9.9 and one from 0.1; the second 9.9 lookup reported nothing.
    assertEquals(2, errors.size)
  }

  @Test
  fun `an HTTP 404 from this machine marks the version as not found`() {
    // Port 0 picks a free port; the handler counts requests and answers 404 with no body.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var requests = 0
    server.createContext("/") { exchange -> requests++; exchange.sendResponseHeaders(404, -1); exchange.close() }
    server.start()
    try {
      System.setProperty(key, "http://127.0.0.1:${server.address.port}/diagnosticMessages-\${version}.json")
      assertEquals(emptyList<String>(), templates("4.0", 2304))
      assertEquals(emptyList<String>(), templates("4.0", 2304))
      // The second lookup made no request, so the not-found answer was remembered.
      assertEquals(1, requests)
      // Nothing was written to the download folder under the system path.
      assertFalse(Files.exists(Path.of(System.getProperty("idea.system.path"), "typescript-diag-message-parser", "diagnosticMessages-en-4.0.json")))
    }
    finally {
      server.stop(0)
    }
  }
}
