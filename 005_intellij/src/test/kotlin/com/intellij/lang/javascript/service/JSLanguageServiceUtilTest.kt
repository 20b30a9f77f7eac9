/*
 * Exercises helpers the JavaScript language service relies on: the path a file is sent under, the
 * identifier an element is narrowed to, and whether a command comes from the Swing event dispatch
 * thread.
 */
package com.intellij.lang.javascript.service

import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.typescript.TestProject
import com.intellij.psi.PsiElement
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JSLanguageServiceUtilTest {
  private val test = TestProject(mapOf("main.js" to "function start() {}\nconst api = { start };\napi.start();\n", "lib/util.js" to ""))

  private fun walk(element: PsiElement): List<PsiElement> = listOf(element) + element.children.flatMap { walk(it) }

  @Test
  fun `the name a file has in the service, the identifier of an element, and dispatch-thread commands`() {
    val file = test.file("main.js")
    // The lib/../ segment is collapsed, so the normalized path equals the plain main.js path.
    assertEquals(test.dir.resolve("main.js").toString(), VirtualFile(test.dir.resolve("lib/../main.js")).normalizedNameAndPath())
    val link = Files.createSymbolicLink(test.dir.resolve("link.js"), test.dir.resolve("main.js"))
    // A symbolic link keeps its own path rather than being resolved to its target.
    assertEquals(link.toString(), VirtualFile(link).normalizedNameAndPath())
    val elements = walk(PsiManager.getInstance(test.project).findFile(file)!!)
    assertEquals("start", adjustIntoIdentifier(elements.first { it is JSFunctionItem }).text)
    // Both a declaration and a qualified reference are narrowed to their start identifier.
    assertEquals("start", adjustIntoIdentifier(elements.first { it is JSReferenceExpression && it.text == "api.start" }).text)
    assertFalse(isCommandFromDispatchThread())
    var onEdt = false
    // invokeAndWait runs the check on the event dispatch thread and blocks until it finishes, so
    // onEdt is set before the assertion.
    SwingUtilities.invokeAndWait { onEdt = isCommandFromDispatchThread() }
    assertTrue(onEdt)
  }
}
