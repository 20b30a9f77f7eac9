package com.intellij.javascript

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * Parameter info for a call: the signatures of its callee, each shown as its parameters joined by the separator with
 * the parameter at the caret highlighted, greyed out when the arguments given so far do not fit it.
 */
abstract class ParameterInfoHandlerWithColoredSyntax<O : PsiElement, S : ParameterInfoHandlerWithColoredSyntax.SignaturePresentation> {
  interface SignaturePresentation {
    val parameterTexts: List<String>
    /** Whether the last parameter takes every further argument. */
    val lastIsRest: Boolean
  }

  /**
   * One signature as the popup shows it.
   */
  class ParameterInfoHandlerWithColoredSyntaxData(val signature: SignaturePresentation, val isEnabled: Boolean, val text: String, val highlightedRange: TextRange?)

  abstract val parameterListSeparator: String
  abstract fun getArgListStopSearchClasses(): Set<Class<*>>
  abstract fun getArgumentListAllowedParentClasses(): Set<Class<*>>
  abstract fun getArgumentListClass(): Class<O>
  abstract fun getActualParameters(o: O): Array<out PsiElement>
  abstract fun findParameterOwner(file: PsiFile, offset: Int): O?
  abstract fun buildSignaturePresentations(parameterOwner: O): List<S>
  abstract fun isSignatureEnabled(signature: S, parameterOwner: O, context: ParameterInfoContext): Boolean

  /**
   * The argument list around [offset]: the nearest one up the tree whose parent is of an allowed class, unless an
   * element of a stop class comes first.
   */
  protected fun findArgumentList(file: PsiFile, offset: Int): O? {
    var element: PsiElement? = file.findElementAt(offset)
    while (element != null) {
      if (getArgumentListClass().isInstance(element) && getArgumentListAllowedParentClasses().any { it.isInstance(element!!.parent) }) {
        return getArgumentListClass().cast(element)
      }
      if (getArgListStopSearchClasses().any { it.isInstance(element) }) return null
      element = element.parent
    }
    return null
  }

  /**
   * The index of the argument the caret is in: the number of separators between the arguments before it.
   */
  fun getCurrentParameterIndex(parameterOwner: O, offset: Int): Int {
    val text = parameterOwner.containingFile?.text ?: return 0
    var index = 0
    for (argument in getActualParameters(parameterOwner)) {
      val separator = text.indexOf(parameterListSeparator, argument.textRange.endOffset)
      if (separator < 0 || separator >= offset) break
      index++
    }
    return index
  }

  /**
   * What the popup shows at the context's offset; nothing outside a call.
   */
  fun showParameterInfo(context: ParameterInfoContext): List<ParameterInfoHandlerWithColoredSyntaxData> {
    val owner = findParameterOwner(context.file, context.offset) ?: return emptyList()
    val current = getCurrentParameterIndex(owner, context.offset)
    return buildSignaturePresentations(owner).map { signature ->
      val texts = signature.parameterTexts
      val separator = "$parameterListSeparator "
      val text = texts.joinToString(separator)
      // Past the last parameter, a rest one stays the current one
      val index = if (current >= texts.size && signature.lastIsRest) texts.lastIndex else current
      val highlighted = texts.getOrNull(index)?.let {
        val start = texts.take(index).sumOf { part -> part.length + separator.length }
        TextRange(start, start + it.length)
      }
      ParameterInfoHandlerWithColoredSyntaxData(signature, isSignatureEnabled(signature, owner, context), text, highlighted)
    }
  }
}
