// Stand-in for the host's protocol model of text with attributes.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ide.model.RdRichAttributedText
import com.jetbrains.rd.util.reactive.Property

class BeRichText : BeAbstractText() {
  val text: Property<RdRichAttributedText?> = Property(null)
}
