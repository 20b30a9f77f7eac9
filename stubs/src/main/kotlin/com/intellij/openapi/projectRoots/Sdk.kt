// Stand-in for the host's SDK: a named interpreter or toolkit with a home path.
package com.intellij.openapi.projectRoots

interface Sdk {
  val name: String
  val homePath: String?
}
