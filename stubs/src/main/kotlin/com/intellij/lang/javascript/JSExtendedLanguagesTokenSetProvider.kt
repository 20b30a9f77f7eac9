// Stand-in for the JavaScript plug-in's token sets: the element types of TypeScript module declarations.
package com.intellij.lang.javascript

import com.intellij.psi.tree.TokenSet

object JSExtendedLanguagesTokenSetProvider {
  @JvmField val TYPESCRIPT_MODULES: TokenSet = TokenSet.create(JSElementTypes.get("ModuleDeclaration"))
}
