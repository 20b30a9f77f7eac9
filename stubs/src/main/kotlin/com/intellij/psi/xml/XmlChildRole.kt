// Stand-in for the host's XML child roles: finders of a tag's parts, here the name token of its start tag.
package com.intellij.psi.xml

import com.intellij.lang.ASTNode

object XmlChildRole {
  fun interface RoleFinder {
    fun findChild(parent: ASTNode): ASTNode?
  }

  /** The first child node that is an XML name token. */
  @JvmField val START_TAG_NAME_FINDER = RoleFinder { parent -> parent.getChildren().firstOrNull { it.elementType.debugName == "XML_NAME" } }
}
