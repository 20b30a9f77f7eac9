// Stand-in for the host's text attributes: the colors text is drawn with.
package com.intellij.openapi.editor.markup

import java.awt.Color

class TextAttributes(var foregroundColor: Color? = null, var backgroundColor: Color? = null)
