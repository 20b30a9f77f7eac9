/*
 * Runs commands against the TypeScript language service for one file, shapes.ts, under an empty
 * tsconfig. Requests take ranges from offsets in the source text, are sent through the service's
 * execute inside runBlocking, and their JSON answers are checked field by field. It covers the
 * IDE's own type commands, commands handed to the server in its own protocol, reuse of element
 * type answers, and a service whose process cannot start. The project is disposed after each test.
 */
package com.intellij.lang.typescript.compiler

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.resolve.JSEvaluationStatisticsCollector
import com.intellij.lang.javascript.service.JSLanguageServiceExecutor
import com.intellij.lang.javascript.service.JSLanguageServiceQueueImpl
import com.intellij.lang.javascript.service.normalizedNameAndPath
import com.intellij.lang.typescript.TestProject
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.CompletionDetailsRequest
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.Range
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptAreTypesMutuallyAssignableCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptAreTypesMutuallyAssignableRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetElementTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetElementTypeRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetSymbolTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetSymbolTypeRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertiesCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertiesRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsRequestArgs
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.Disposer
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TypeScriptServiceTest {
  private val text = "interface Point { x: number; y: number }\nconst corner: Point = { x: 0, y: 0 };\nconst label = \"sum\";\nfunction add(a: number, b: number) { return a + b }\nadd(corner.x, 2);\n"
  private val test = TestProject(mapOf("shapes.ts" to text, "tsconfig.json" to "{}"))
  private val file = test.file("shapes.ts")
  /**
   * Each request names the file by this normalized path, the form the service knows it by.
   */
  private val name = file.normalizedNameAndPath()!!
  private val service = TypeScriptServiceHolder.getForFile(test.project, file)!!

  init {
    // The file is opened in an editor before each test, so its document counts as an open one for
    // the caching test.
    FileEditorManager.getInstance(test.project).openFile(file, true)
  }

  @AfterEach
  fun tearDown() = Disposer.dispose(test.project)

  /**
   * Range of the first occurrence of piece, end exclusive: the first line is 40 characters plus a
   * newline, so "corner" gives 47 to 53.
   */
  private fun range(piece: String) = text.indexOf(piece).let { Range(it, it + piece.length) }
  /**
   * execute suspends; runBlocking waits for its answer on the test thread, and null means no
   * answer.
   */
  private fun <R> run(command: TypeScriptServiceQueueCommand<*, R>): R? = runBlocking { service.execute(command) }
  /**
   * The answer carries at least the type's text and an id that later commands take as input.
   */
  private fun elementType(piece: String) = run(TypeScriptGetElementTypeCommand(TypeScriptGetElementTypeRequestArgs(name, range(piece), false, null), null, file))!!

  @Test
  fun `the ide commands answer types, symbols, properties and assignability`() {
    val point = elementType("corner")
    assertEquals("Point", point["text"].asString)
    assertEquals("number", elementType("corner.x")["text"].asString)
    // The symbol command takes a single offset; a const initialized with a string gets the literal
    // type, quotes included.
    assertEquals("\"sum\"", run(TypeScriptGetSymbolTypeCommand(TypeScriptGetSymbolTypeRequestArgs(name, range("label").start)))!!["text"].asString)
    // Properties are asked by the id from the earlier answer, so ids stay valid across commands.
    val properties = run(TypeScriptGetTypePropertiesCommand(TypeScriptGetTypePropertiesRequestArgs(point["id"].asInt)))!!["properties"].asJsonArray
    assertEquals(listOf("x", "y"), properties.map { it.asJsonObject["name"].asString })
    // Point and the literal type of label are not assignable either way.
    val assignable = run(TypeScriptAreTypesMutuallyAssignableCommand(TypeScriptAreTypesMutuallyAssignableRequestArgs(point["id"].asInt, elementType("label")["id"].asInt)))!!
    assertEquals(false, assignable["areMutuallyAssignable"].asBoolean)
    // An unknown type id makes the command throw IOException rather than answer null.
    assertThrows<IOException> { run(TypeScriptGetTypePropertiesCommand(TypeScriptGetTypePropertiesRequestArgs(99))) }
  }

  @Test
  fun `tsserver's own commands, completion details and inlay hints`() {
    val details = run(CompletionDetailsRequest(listOf("add")).apply {
      arguments.file = name
      arguments.line = 5
      arguments.offset = 4
    })!!
    assertEquals("function", details["body"].asJsonArray[0].asJsonObject["kind"].asString)
    val hints = run(TypeScriptInlayHintsCommand(TypeScriptInlayHintsRequestArgs(name, 0, text.length)))!!
    // Keeping only hints that end in a colon leaves the parameter names of the add call, in order.
    assertEquals(listOf("a:", "b:"), hints.map { it.asJsonObject["text"].asString }.filter { it.endsWith(":") })
  }

  @Test
  fun `an element type answer is reused until an open document changes`() {
    // Statistics are collected only while enabled, so the flag is set here and cleared at the end.
    JSEvaluationStatisticsCollector.State.enabled = true
    val statistics = ApplicationManager.getApplication().getService(JSEvaluationStatisticsCollector::class.java)!!
    val before = statistics.fromCache.get()
    val first = elementType("corner")
    // The repeated request returns the very same object and raises fromCache by exactly one.
    assertTrue(first === elementType("corner"))
    assertEquals(before + 1, statistics.fromCache.get())
    // After one character is inserted, the next answer is a new object.
    FileDocumentManager.getInstance().getDocument(file).insertString(0, " ")
    assertTrue(first !== elementType("corner"))
    JSEvaluationStatisticsCollector.State.enabled = false
  }

  @Test
  fun `a service that cannot start answers nothing`() {
    // The process points at a node binary that does not exist, so the queue cannot start.
    val queue = JSLanguageServiceQueueImpl(test.project, ProcessBuilder("/nonexistent/node"))
    val failed = TypeScriptService(test.project, queue)
    // A failed start yields null rather than an exception, and leaves the queue FAILED.
    assertNull(runBlocking { failed.execute(TypeScriptGetTypePropertiesCommand(TypeScriptGetTypePropertiesRequestArgs(0))) })
    assertEquals(JSLanguageServiceExecutor.State.FAILED, queue.state)
    Disposer.dispose(failed)
  }
}
