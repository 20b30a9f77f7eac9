/*
 * Supplies parameter hints for JavaScript call and new-expression argument lists.
 * findParameterOwner finds the argument list at the caret, dropping TypeScript lists unless a
 * subclass overrides skipTypeScript. buildSignaturePresentations then asks
 * fillSignaturesForArgumentList for candidate function types, chosen by the kind of callee:
 * reference or index access, super or this, function expression, or anything else. For references
 * and index accesses, the callee is resolved to PSI elements, classes in new expressions are
 * swapped for their constructors, and the elements become function items with overloads expanded.
 * A type substitutor is then picked, and signatures whose parameter text is identical are
 * collapsed, keeping the first. isSignatureEnabled reports a signature as disabled when a
 * parameter type rejects an argument typed before the caret.
 */
package com.intellij.javascript

import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.JSTokenTypes
import com.intellij.lang.javascript.frameworks.amd.JSAmdPsiUtil
import com.intellij.lang.javascript.psi.JSArgumentsHolder
import com.intellij.lang.javascript.psi.JSCallLikeExpression
import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSFunctionExpression
import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSFunctionType
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSNewExpression
import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.JSQualifiedExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSThisExpression
import com.intellij.lang.javascript.psi.JSTypeUtils
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils
import com.intellij.lang.javascript.psi.resolve.JSResolveResult
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem
import com.intellij.lang.javascript.psi.types.JSCompositeFunctionPropertySignatureImpl
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor
import com.intellij.lang.javascript.psi.types.JSTypeWithOuterGenerics
import com.intellij.lang.javascript.psi.util.JSClassUtils
import com.intellij.lang.javascript.psi.util.JSUtils
import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.startOffset
import com.intellij.util.ObjectUtils
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.intellij.util.containers.ContainerUtil
import java.util.LinkedList

open class JSParameterInfoHandler :
  ParameterInfoHandlerWithColoredSyntax<JSArgumentsHolder, JSSignaturePresentation>(),
  ParameterInfoHandlerWithTabActionSupport<JSArgumentsHolder, ParameterInfoHandlerWithColoredSyntax.ParameterInfoHandlerWithColoredSyntaxData, JSExpression> {

  override fun getArgListStopSearchClasses(): Set<Class<*>> {
    return ourStopSearch
  }

  override val parameterListSeparator: String
    get() = ","

  /**
   * Returns null when no argument list encloses the offset, or when the list is in TypeScript and
   * skipTypeScript is true.
   */
  override fun findParameterOwner(file: PsiFile, offset: Int): JSArgumentsHolder? {
    val argsHolder = findArgumentList(file, offset) ?: return null
    if (skipTypeScript() && DialectDetector.isTypeScript(argsHolder)) return null
    return argsHolder
  }

  /**
   * The default true makes findParameterOwner ignore TypeScript argument lists; a subclass returns
   * false to handle them as well.
   */
  protected open fun skipTypeScript(): Boolean {
    return true
  }

  override fun buildSignaturePresentations(parameterOwner: JSArgumentsHolder): List<JSSignaturePresentation> {
    val signatures = fillSignaturesForArgumentList(parameterOwner)
    // A null result from fillSignaturesForArgumentList (callee not resolvable) yields an empty
    // list; presentations keep the order of the signatures.
    return signatures?.map { sign -> buildSignaturePresentation(sign, parameterOwner) }?.toList() ?: emptyList()
  }

  /**
   * Checks arguments pairwise against parameters by position, and only arguments that start before
   * the caret. Example: in f(1, "a", |) the taken arguments are 1 and "a", so a signature (x:
   * number, y: number) fails on "a". Parameters without a type accept anything. Arguments beyond
   * the parameter count are never checked.
   */
  override fun isSignatureEnabled(signature: JSSignaturePresentation,
                                  parameterOwner: JSArgumentsHolder,
                                  context: ParameterInfoContext): Boolean {
    val offset = context.offset
    // One caching context is shared by every assignability check in this call.
    val ctx = JSTypeComparingContextService.createProcessingContextWithCache(parameterOwner)
    val arguments = parameterOwner.arguments
    // takeWhile assumes the arguments are in source order and stops at the first one starting at
    // or after the caret.
    val takenArguments = arguments.takeWhile { arg -> arg.startOffset < offset }
    // take caps the count at the shorter of the two lists, so the index i is always valid for
    // takenArguments.
    val parameters = signature.parameters.take(takenArguments.size)

    parameters.forEachIndexed { i, param ->
      val argument = takenArguments[i]
      val type = param.type
      if (type == null || type.isDirectlyAssignableType(JSResolveUtil.getExpressionJSType(argument), ctx)) {
        return@forEachIndexed
      }
      // This is a non-local return from isSignatureEnabled, so the first mismatching argument ends
      // the check.
      return false
    }

    return true
  }

  /**
   * Resolves references, hence the read lock. Returns null when the list's parent is not a
   * call-like expression, or when a this or super callee has no reference.
   */
  @RequiresReadLock
  protected open fun fillSignaturesForArgumentList(argList: JSArgumentsHolder): Sequence<JSFunctionType>? {
    val context = argList.parent as? JSCallLikeExpression ?: return null
    // Unparenthesizing lets a call such as (obj.f)(x) be handled like obj.f(x).
    val methodExpression = JSUtils.unparenthesize(context.methodExpression)

    if (methodExpression is JSReferenceExpression || methodExpression is JSIndexedPropertyAccessExpression) {
      return fillSignaturesForReferenceOrIndexAccessExpression(context, methodExpression, argList)
    }
    if (methodExpression is JSSuperExpression || methodExpression is JSThisExpression) {
      val reference = methodExpression.reference ?: return null
      val resolved = reference.resolve()
      if (resolved is JSFunction) {
        // A TypeScript function yields all its overload signatures with the empty substitutor;
        // this path skips deduplication.
        if (resolved is TypeScriptFunction) {
          return TypeScriptPsiUtil.getAllOverloadSignatures(resolved).asSequence()
            .map { mapToFunction(it, JSTypeSubstitutor.EMPTY) }
        }
        return sequenceOf(JSFunctionWithSubstitutor(resolved, JSTypeSubstitutor.EMPTY))
          .map { mapToFunction(it) }
      }
    }
    else if (methodExpression is JSFunctionExpression) {
      // An immediately invoked function expression supplies its own signature.
      return sequenceOf(methodExpression)
        .map { mapToFunction(it, JSTypeSubstitutor.EMPTY) }
    }
    // Reached for other callees, and also when a this or super reference resolves to something
    // other than a JSFunction; a null implicit function gives null.
    return getImplicitFunction(methodExpression)
      ?.let { deduplicateSignatures(listOf(it), JSTypeSubstitutor.EMPTY, argList) }
  }

  /**
   * The steps run in order: resolve, swap classes for constructors, build function items, pick a
   * substitutor, deduplicate. Constructors must replace classes before items are built, so that
   * new C(...) shows the constructor's parameters.
   */
  private fun fillSignaturesForReferenceOrIndexAccessExpression(
    context: JSCallLikeExpression,
    methodExpression: JSExpression,
    argList: JSArgumentsHolder
  ): Sequence<JSFunctionType>? {
    var resolvedPsiElements = getResolvedPsiElements(methodExpression)
    // An empty resolve means no hints, signalled to the caller by null.
    if (resolvedPsiElements.isEmpty()) return null
    resolvedPsiElements = getElementsWithConstructors(context, resolvedPsiElements)
    assert(methodExpression is JSQualifiedExpression)
    // The qualifier is null for an unqualified call such as f(); getTypeSubstitutor then falls
    // back to the empty substitutor unless the first item is a TypeScript function.
    val qualifier = (methodExpression as JSQualifiedExpression).qualifier
    val items = getFunctionItems(methodExpression, resolvedPsiElements)
    val typeSubstitutor = getTypeSubstitutor(methodExpression, qualifier, items)
    return deduplicateSignatures(items, typeSubstitutor, argList)
  }

  override fun getActualParameters(arguments: JSArgumentsHolder): Array<JSExpression> {
    return arguments.arguments
  }

  override fun getActualParameterDelimiterType(): IElementType {
    return JSTokenTypes.COMMA
  }

  override fun getActualParametersRBraceType(): IElementType {
    return JSTokenTypes.RBRACE
  }

  override fun getArgumentListAllowedParentClasses(): Set<Class<*>> {
    return ourArgumentListAllowedParentClassesSet
  }

  override fun getArgumentListClass(): Class<JSArgumentsHolder> {
    return JSArgumentsHolder::class.java
  }

  // Keeps only the first function for each distinct parameter list text
  private fun doAddSignature(typedSignatures: MutableMap<String, JSFunctionType>,
                             functionItem: JSFunctionType,
                             typeSubstitutor: JSTypeSubstitutor,
                             parameterOwner: JSArgumentsHolder) {
    // The key is the substituted parameter texts joined by ", ", so two items whose parameters
    // render as "a, b" collapse into one entry.
    val signature = buildSignature(functionItem, typeSubstitutor, parameterOwner)
    val typedSignature = signature.parameters.joinToString(", ") { parameter -> parameter.text }
    // The first item for a key wins; the LinkedHashMap passed in keeps the order of first
    // appearance.
    if (!typedSignatures.containsKey(typedSignature)) {
      typedSignatures.put(typedSignature, functionItem)
    }
  }


  /**
   * Turns the callee into candidate declarations; only the two expression kinds that
   * fillSignaturesForArgumentList dispatches here are supported.
   */
  private fun getResolvedPsiElements(methodExpression: JSExpression): Collection<PsiElement> {
    if (methodExpression is JSReferenceExpression) {
      // Resolves with incompleteCode set, so results are still returned while the call is being
      // typed.
      val resolveResults = methodExpression.multiResolve(true)
      if (resolveResults.isEmpty()) return emptyList()
      return JSResolveResult.toElements(resolveResults, false)
    }
    else if (methodExpression is JSIndexedPropertyAccessExpression) {
      val result = ArrayList<PsiElement>()
      var property: String? = null
      val indexExpression = methodExpression.indexExpression
      // A string-literal index such as obj["name"] uses the literal's string value as the property
      // name.
      if (indexExpression is JSLiteralExpression) {
        val value = indexExpression.stringValue
        if (value != null) {
          property = value
        }
      }
      // A symbol index takes priority and uses its source text in brackets as the key, e.g.
      // obj[Symbol.iterator] looks up "[Symbol.iterator]".
      if (JSPsiImplUtils.isSymbolRef(indexExpression)) {
        property = "[${indexExpression!!.text}]"
      }
      if (property != null) {
        var targetType = JSResolveUtil.getExpressionJSType(methodExpression.qualifier)
        targetType = JSTypeUtils.getValuableType(targetType, methodExpression)
        if (targetType != null) {
          val recordType = targetType.asRecordType()
          val signature = recordType.findPropertySignature(property)
          if (signature != null) {
            var memberSource = signature.memberSource
            // Union member sources are skipped. A composite function signature is searched member
            // by member instead, and again only non-union members contribute.
            if (!memberSource.isUnion) {
              result.addAll(memberSource.allSourceElements)
            }
            else if (signature is JSCompositeFunctionPropertySignatureImpl) {
              for (part in signature.members) {
                memberSource = part.memberSource
                if (!memberSource.isUnion) {
                  result.addAll(memberSource.allSourceElements)
                }
              }
            }
          }
        }
      }
      // May be empty when the index is not a literal or symbol, or when no property is found; the
      // caller then returns null.
      return result
    }

    throw UnsupportedOperationException("Expression ${methodExpression.javaClass} is not supported")
  }

  private fun deduplicateSignatures(items: List<JSFunctionItem>,
                                    typeSubstitutor: JSTypeSubstitutor,
                                    argList: JSArgumentsHolder): Sequence<JSFunctionType> {
    // Sized to the item count; insertion order keeps signatures in the order their items were
    // listed.
    val typedSignatures = LinkedHashMap<String, JSFunctionType>(items.size)
    for (item in items) {
      val functionItem = mapToFunction(item, typeSubstitutor)
      doAddSignature(typedSignatures, functionItem, typeSubstitutor, argList)
    }
    return typedSignatures.values.asSequence()
  }

  private fun getFunctionItems(methodExpression: JSExpression, elements: Collection<PsiElement>): List<JSFunctionItem> {
    val result = LinkedList<JSFunctionItem>()
    for (element in elements) {
      // Proxy elements are replaced by their backing element when it is non-null, otherwise the
      // proxy itself is used.
      val candidate = (element as? TypeScriptProxyImplicitElementWithBackingItem)?.getBackingElement() ?: element
      val items = getFunctionItems(methodExpression, candidate)
      if (!items.isEmpty()) {
        result.addAll(items)
      }
    }
    // Only when no resolved element produced any function item does it fall back to implicit
    // functions of the expression.
    return if (result.isEmpty()) getImplicitFunctions(methodExpression) else result
  }

  private fun getTypeSubstitutor(methodExpression: JSExpression,
                                 qualifier: JSExpression?,
                                 items: List<JSFunctionItem>): JSTypeSubstitutor {
    // Only the first item decides the substitutor, so a mixed list uses the one for its first
    // entry.
    val firstFunction = items.firstOrNull()
    if (firstFunction is TypeScriptFunction) {
      val substitutorForMember = TypeScriptGenericTypesEvaluator.getInstance()
        .getTypeSubstitutorForMember(firstFunction as JSElement, methodExpression)
      return substitutorForMember
    }

    if (qualifier != null) {
      val jsType = JSResolveUtil.getExpressionJSType(qualifier)
      if (jsType != null) {
        val namespace = JSTypeUtils.getNamespaceMatchingType(jsType, false)
        if (namespace != null) {
          // Uses the namespace's generic arguments when present, otherwise the empty substitutor.
          return ObjectUtils.coalesce(JSTypeWithOuterGenerics.getGenericArguments(namespace), JSTypeSubstitutor.EMPTY)
        }
      }
    }

    return JSTypeSubstitutor.EMPTY
  }

  /**
   * Changes nothing except in new expressions. There, each class is replaced by its resolved ES6
   * constructors, skipping null elements, and other elements are kept. A class with no resolved
   * constructor drops out.
   */
  private fun getElementsWithConstructors(context: JSCallLikeExpression, elements: Collection<PsiElement>): Collection<PsiElement> {
    var result = elements
    val methodExpression = context.methodExpression ?: return result

    if (context is JSNewExpression) {
      val newElements = ArrayList<PsiElement>(result.size)
      for (element in result) {
        if (element is JSClass) {
          for (constructorResult in JSClassUtils.resolveES6Constructor(element, methodExpression)) {
            val constructorResultElement = constructorResult.element
            if (constructorResultElement != null) {
              newElements.add(constructorResultElement)
            }
          }
        }
        else {
          newElements.add(element)
        }
      }

      result = newElements
    }

    return result
  }

  /**
   * TypeScript functions expand to all overload signatures; anything else gives one item, or none
   * when no function is found.
   */
  private fun getFunctionItems(methodExpression: JSExpression, element: PsiElement): Collection<JSFunctionItem> {
    val function = calculatePossibleFunctionCarefully(element, methodExpression)
    return if (function is TypeScriptFunction) TypeScriptPsiUtil.getAllOverloadSignatures(function) else ContainerUtil.createMaybeSingletonList(function)
  }

  /**
   * A parameter that refers to an AMD module is replaced by that module before the function is
   * computed from it.
   */
  fun calculatePossibleFunctionCarefully(resolveResult: PsiElement, methodExpression: PsiElement?): JSFunctionItem? {
    var target = resolveResult
    if (target is JSParameter) {
      val module = JSAmdPsiUtil.findReferencedModule(target)
      if (module != null) target = module
    }
    return JSPsiImplUtils.calculatePossibleFunction(target, methodExpression, false)
  }
}
