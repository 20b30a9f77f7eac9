/*
 * Checks the parameter info shown inside JavaScript calls whose callees are declared in TypeScript
 * declaration files of a temporary project. Each case puts the caret right after a piece of text
 * and renders every signature the handler returns as one line: + or - for whether it is enabled,
 * the parameter list in parentheses, then the highlighted current parameter or null.
 */
package com.intellij.javascript

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.lang.typescript.TestProject
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JSParameterInfoHandlerTest {
  /**
   * greet is declared three times, with the second and third identical, so duplicate removal shows
   * as two signatures; app.ts repeats a call that a TypeScript file gets no info for.
   */
  private val test = TestProject(mapOf(
    "greet.d.ts" to "declare function greet(name: string): string;\ndeclare function greet(id: number, loud?: boolean): string;\ndeclare function greet(id: number, loud?: boolean): string;\n",
    "fmt.d.ts" to "declare function fmt(...parts: boolean[]): string;\n",
    "app.js" to "greet(7, true);\nconst f = (a, ...rest) => a;\nf(1);\nfmt(true, false);\nfmt(1, 2);\n",
    "app.ts" to "greet(7, true);\n",
  ))
  private val handler = JSParameterInfoHandler()

  private fun info(file: String, before: String): List<String> {
    val psiFile = PsiManager.getInstance(test.project).findFile(test.file(file))!!
    // indexOf finds the first occurrence, so the caret lands after that one: "greet(7, " puts it
    // at the second argument of the first line's call.
    val offset = psiFile.text.indexOf(before) + before.length
    return ApplicationManager.getApplication().runReadAction(Computable { handler.showParameterInfo(ParameterInfoContext(psiFile, offset)) })
      .map { "${if (it.isEnabled) "+" else "-"}(${it.text}) ${it.highlightedRange?.substring(it.text)}" }
  }

  @Test
  fun `the overloads of the callee, duplicates removed, those the arguments fit, and the current parameter`() {
    // With 7 as the first argument, the string overload is disabled and has no current parameter;
    // the other is current at loud.
    assertEquals(listOf("-(name: string) null", "+(id: number, loud?: boolean) loud?: boolean"), info("app.js", "greet(7, "))
    // With no argument typed yet, both overloads fit and each highlights its first parameter.
    assertEquals(listOf("+(name: string) name: string", "+(id: number, loud?: boolean) id: number"), info("app.js", "greet("))
  }

  @Test
  fun `a function value's own parameters, and no info outside a call or in TypeScript`() {
    assertEquals(listOf("+(a: any, ...rest: any[]) a: any"), info("app.js", "f("))
    // The first "true);" ends the greet call on line one, so the caret is past the semicolon and
    // outside any call.
    assertEquals(emptyList<String>(), info("app.js", "true);"))
    assertEquals(emptyList<String>(), info("app.ts", "greet(7, "))
  }

  @Test
  fun `a rest parameter takes each further argument by its element type and stays current past the end`() {
    assertEquals(listOf("+(...parts: boolean[]) ...parts: boolean[]"), info("app.js", "fmt(true, "))
    // 1 is not a boolean, so the only signature is disabled, yet the rest parameter stays
    // highlighted.
    assertEquals(listOf("-(...parts: boolean[]) ...parts: boolean[]"), info("app.js", "fmt(1, "))
  }
}
