/*
 * Checks that the TypeScript service's inlay hints for a range are applied to an editor, next to
 * hints from registered providers, each under its own source id. updateHints returns a result
 * type: Ok once hints are applied, FileModified when the given stamp no longer matches the
 * document, and FileOrEditorUnavailable for a file that is not a script. The project is disposed
 * after each test.
 */
package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.lang.typescript.TestProject
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TypeScriptServiceInlayHintsServiceTest {
  private val text = "function add(a: number, b: number) { return a + b }\nconst sum = add(1, 2);\nconst twice = add(sum, sum);\n"
  private val test = TestProject(mapOf("math.ts" to text, "tsconfig.json" to "{}", "notes.txt" to "add(1, 2)"))
  private val service = TypeScriptServiceInlayHintsService.getInstance(test.project)

  @AfterEach
  fun tearDown() = Disposer.dispose(test.project)

  /**
   * Opens the file, then wraps it in a new text editor whose editor is returned.
   */
  private fun editor(name: String): Editor = test.file(name).let {
    FileEditorManager.getInstance(test.project).openFile(it, true)
    TextEditorImpl(test.project, it).editor
  }

  /**
   * Each inlay becomes its line's text up to the offset, a bar and the trimmed hint, e.g. "const
   * sum = add(|a:".
   */
  private fun hints(editor: Editor, source: String) = DeclarativeInlayHintsPass.getInlays(editor)[source].orEmpty().map { editor.document.text.substring(0, it.offset).substringAfterLast('\n') + "|" + it.text.trim() }

  @Test
  fun `the service's hints of a range, then the IDE's own`() {
    val editor = editor("math.ts")
    // An own provider as a plug-in would register one: a hint at each "add(" of the range
    InlayHintsProvider.EP_NAME.registerExtension(object : InlayHintsProvider {
      // Only matches that start inside the requested range count, so the add( calls of the first
      // and third lines get none.
      override fun collectHints(file: com.intellij.psi.PsiFile, range: TextRange) =
        Regex("add\\(").findAll(file.text).filter { range.contains(it.range.first) }.map { DeclarativeInlayHintsPass.Hint(it.range.first, "call") }.toList()
    })
    // The range spans exactly the second line, up to where const twice begins.
    val line2 = text.indexOf("const sum")
    assertInstanceOf(Ok::class.java, runBlocking { service.updateHints(editor, TextRange(line2, text.indexOf("const twice"))) })
    // The service gives the inferred type of sum and both parameter names of its call, nothing
    // outside the range.
    assertEquals(listOf("const sum|: number", "const sum = add(|a:", "const sum = add(1, |b:"), hints(editor, TypeScriptServiceInlayHintsService.serviceSourceId))
    assertEquals(listOf("const sum = |call"), hints(editor, TypeScriptServiceInlayHintsService.ownSourceId))
  }

  @Test
  fun `no hints are applied once the document changed, nor for a file that is no script`() {
    val editor = editor("math.ts")
    // The stamp is taken before the edit, so the service sees the document as changed.
    val stamp = editor.document.modificationStamp
    editor.document.insertString(0, "// typed meanwhile\n")
    assertInstanceOf(FileModified::class.java, runBlocking { service.updateHints(editor, TextRange(0, editor.document.textLength), stamp) })
    // Not even the providers' hints were applied.
    assertTrue(DeclarativeInlayHintsPass.getInlays(editor).isEmpty())
    val notes = editor("notes.txt")
    // notes.txt is plain text, so no editor or script is available for it.
    assertInstanceOf(FileOrEditorUnavailable::class.java, runBlocking { service.updateHints(notes, TextRange(0, 9)) })
  }
}
