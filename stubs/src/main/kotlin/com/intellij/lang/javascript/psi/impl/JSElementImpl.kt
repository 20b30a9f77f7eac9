// Stand-in for the JavaScript plug-in's PSI: an element built from the syntax tree the typescript package parsed (see JSPsiBuilder); the node's kind names its element type.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.lang.javascript.JSElementTypes
import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.types.JSTypeImpl
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

open class JSElementImpl(internal val json: JsonObject) : JSElement {
  internal var parentElement: JSElementImpl? = null
  internal val childList = ArrayList<JSElementImpl>()
  val kind: String get() = json["k"].asString

  override val parent: PsiElement? get() = parentElement
  override val children: Array<PsiElement> get() = childList.toTypedArray()
  override val textRange: TextRange = TextRange(json["s"].asInt, json["e"].asInt)
  override val containingFile: JSFileImpl get() = generateSequence(this) { it.parentElement }.last() as JSFileImpl
  override val text: String get() = textRange.substring(containingFile.fileText)
  override val language: Language get() = containingFile.language
  override val node: ASTNode by lazy { ASTNode(this, JSElementTypes.get(kind)) }

  /** The type the checker gave this expression; its source is the declaration of the type's call signature. */
  val expressionType: JSType? by lazy { json["t"]?.asString?.let { JSTypeImpl(it, containingFile.snapshot.element(json["ts"])) } }

  /** The elements the node's "d" list names: the declarations its symbol has. */
  internal val declarations: List<JSElementImpl> by lazy { json["d"]?.asJsonArray?.mapNotNull { containingFile.snapshot.element(it) }.orEmpty() }

  internal val isNameIdentifier: Boolean get() = json["nm"]?.asBoolean == true
  internal val nameIdentifierChild: PsiElement? get() = childList.firstOrNull { it.isNameIdentifier }
  internal val declaredName: String? get() = json["n"]?.asString

  override fun toString(): String = "$kind(${text})"
}
