/*
 * Checks the rule provider that hides dynamic JavaScript usages in a usage view. The view targets
 * the start method of one file and lists each reference named start; shown() keeps the usages that
 * pass every active rule. A toggle action is made only when the focused data context carries both
 * a project and the JavaScript language. Selecting it shows the hidden usage, and after the view
 * is disposed the project's options again report dynamic usages off in the view and on in the
 * popup.
 */
package com.intellij.lang.javascript.findUsages

import com.intellij.find.findUsages.PsiElement2UsageTargetAdapter
import com.intellij.ide.DataManager
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.typescript.TestProject
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.usageView.UsageInfo
import com.intellij.usages.UsageInfo2UsageAdapter
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.UsageViewImpl
import com.intellij.usages.impl.actions.RuleAction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JSUsageFilteringRuleProviderTest {
  private val test = TestProject(mapOf("main.js" to "const api = { start() { return 1; } };\napi.start();\nfunction run(service) { service.start(); }\n"))
  private val provider = JSUsageFilteringRuleProvider()

  /**
   * Pre-order list of the element and all its descendants, so the filters below see every PSI node
   * of the file.
   */
  private fun walk(element: PsiElement): List<PsiElement> = listOf(element) + element.children.flatMap { walk(it) }

  private val elements = walk(PsiManager.getInstance(test.project).findFile(test.file("main.js"))!!)
  /**
   * Targets are the function items named start; usages are api.start and service.start, whose
   * receiver is a parameter with no known type.
   */
  private val view = UsageViewImpl(
    elements.filter { it is JSFunctionItem && it.name == "start" }.map { PsiElement2UsageTargetAdapter(it) }.toTypedArray<UsageTarget>(),
    elements.filter { it is JSReferenceExpression && it.referenceNameElement?.text == "start" }.map { UsageInfo2UsageAdapter(UsageInfo(it)) })

  /**
   * Each usage is reduced to its element text so the assertions compare plain strings.
   */
  private fun shown() = view.usages.filter { usage -> provider.getActiveRules(test.project).all { it.isVisible(usage, view.targets) } }
    .map { (it as UsageInfo2UsageAdapter).element.text }

  @Test
  fun `dynamic usages are hidden until the toggle shows them, and hidden again once the view is closed`() {
    // The provider reads the project and language from the focused data context, so it must be set
    // before createFilteringActions.
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, test.project).add(CommonDataKeys.LANGUAGE, JSLanguageDialect.JAVASCRIPT).build()
    DataManager.getInstance().focusedDataContext = context
    val toggle = provider.createFilteringActions(view).single() as RuleAction
    // Before the toggle, only api.start passes; service.start is filtered out.
    assertEquals(listOf("api.start"), shown())
    toggle.actionPerformed(AnActionEvent(context, "UsageView"))
    assertTrue(toggle.isSelected(AnActionEvent(context, "UsageView")))
    assertEquals(listOf("api.start", "service.start"), shown())
    // Disposing the view ends it; the options read afterwards hold the state asserted below.
    Disposer.dispose(view)
    val options = JavaScriptFindUsagesConfiguration.getFindUsagesOptions(test.project, null)
    assertFalse(options.isShowDynamicUsages)
    assertTrue(options.isShowDynamicUsagesInPopup)
  }

  @Test
  fun `views of another language, or without a project, get no toggle`() {
    DataManager.getInstance().focusedDataContext = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, test.project).add(CommonDataKeys.LANGUAGE, PlainTextLanguage.INSTANCE).build()
    // Plain text as the language gives no action.
    assertEquals(0, provider.createFilteringActions(view).size)
    DataManager.getInstance().focusedDataContext = SimpleDataContext.builder().add(CommonDataKeys.LANGUAGE, JSLanguageDialect.JAVASCRIPT).build()
    // A JavaScript context without a project gives no action either.
    assertEquals(0, provider.createFilteringActions(view).size)
  }
}
