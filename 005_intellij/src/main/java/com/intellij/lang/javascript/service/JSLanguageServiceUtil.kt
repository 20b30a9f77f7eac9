/*
 * Provides small helpers for the JavaScript language service: a normalized path for a virtual file
 * that does not follow symlinks, debug labels for threads and commands, narrowing a PSI element to
 * its name token, and detecting calls made on the dispatch thread or during an input-event update
 * session.
 */
package com.intellij.lang.javascript.service

import com.intellij.concurrency.currentThreadContext
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSThisExpression
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner
import com.intellij.psi.xml.XmlChildRole
import com.intellij.psi.xml.XmlTag
import com.intellij.util.ObjectUtils.coalesce
import com.intellij.util.getApplication
import kotlinx.coroutines.CoroutineName

fun VirtualFile.normalizedNameAndPath(): String? {
  return JSLanguageServiceUtil.normalizePathDoNotFollowSymlinks(this)
}

internal fun getCurrentThreadDebugInfo(): String = "[Thread ${Thread.currentThread().id}]"

/**
 * The identity hash tells apart separate command objects that share the same command name.
 */
internal fun getDebugString(command: JSLanguageServiceCommand): String = "${command.command}@${System.identityHashCode(command)}"

fun adjustIntoIdentifier(originalElement: PsiElement): PsiElement {
  var expression = originalElement
  if (expression is JSImplicitElement) {
    // An implicit element is swapped for its parent, which the checks below may then narrow to its
    // name token.
    expression = coalesce(expression.parent, expression)
  }
  // Each branch falls back to the current element when the narrower child is null.
  if (expression is PsiNameIdentifierOwner) {
    expression = coalesce(expression.nameIdentifier, expression)
  }
  else if (expression is JSReferenceExpression) {
    expression = coalesce(expression.referenceNameElement, expression)
  }
  else if (expression is JSThisExpression) {
    expression = coalesce(expression.firstChild, expression)
  }
  else if (expression is XmlTag) {
    val children = XmlChildRole.START_TAG_NAME_FINDER.findChild((expression).node)
    if (children != null) {
      expression = coalesce(children.psi, expression)
    }
  }
  return expression
}

/**
 * Returns false off the dispatch thread when the context has no coroutine name or a different one.
 */
fun isCommandFromDispatchThread() = getApplication().isDispatchThread || currentThreadContext()[CoroutineName.Key]?.name == "runUpdateSessionForInputEvent"
