// Stand-in for the host's extent of a highlighter: its exact range or the whole lines it touches.
package com.intellij.openapi.editor.markup

enum class HighlighterTargetArea { EXACT_RANGE, LINES_IN_RANGE }
