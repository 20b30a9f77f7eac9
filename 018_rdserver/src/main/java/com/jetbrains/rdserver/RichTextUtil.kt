package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.RdRichAttributedText
import java.awt.Color

/** The text as the client's attributed text. */
fun String.toRichAttributedText(): RdRichAttributedText = RdRichAttributedText(this)

/** The text as the client's rich text, in [foreground] (the client's default colour when none). */
fun String.toRichText(foreground: Color?): RdRichAttributedText = RdRichAttributedText(this, foreground?.rgb)

/** [text] as the client's rich text, in the foreground colour of [attributes]. */
fun toRichText(text: String, attributes: com.intellij.ui.SimpleTextAttributes): RdRichAttributedText = text.toRichText(attributes.fgColor)
