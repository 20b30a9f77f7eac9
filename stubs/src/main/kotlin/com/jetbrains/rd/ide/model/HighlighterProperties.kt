// Stand-in for the host's protocol model of how a highlighter is drawn: its attributes key and layer.
package com.jetbrains.rd.ide.model

data class HighlighterProperties(val attributesKey: TextAttributesKeyModel, val layer: Int)
