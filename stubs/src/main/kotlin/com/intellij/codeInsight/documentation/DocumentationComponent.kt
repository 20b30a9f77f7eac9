// Stand-in for the host's quick documentation view: the component showing a documentation text, whose links lead to other elements.
package com.intellij.codeInsight.documentation

import javax.swing.JEditorPane

class DocumentationComponent(val manager: DocumentationManager) : JEditorPane("text/html", "")
