// Stand-in for the host's text editor view: shows one document.
package com.intellij.openapi.editor

interface Editor {
  val document: Document
}
