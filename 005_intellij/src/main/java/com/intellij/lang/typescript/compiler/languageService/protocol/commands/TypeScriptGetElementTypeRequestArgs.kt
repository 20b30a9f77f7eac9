/*
 * Element-type request arguments for one source range; forceReturnType defaults to false unless a
 * caller sets it.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

data class TypeScriptGetElementTypeRequestArgs(
  override val file: String,
  val range: Range,
  override val isContextual: Boolean,
  override val projectFileName: String?,
  override val forceReturnType: Boolean = false,
) : TypeScriptGetElementTypeRequestArgsBase
