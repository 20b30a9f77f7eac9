package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response

/**
 * One hint of the service: its text, where it goes ([Position.line] and [Position.offset] count from 1), its kind
 * (Type, Parameter or Enum) and whether a space goes before or after it.
 */
class InlayHintItem(val text: String, val position: Position, val kind: String, val whitespaceBefore: Boolean, val whitespaceAfter: Boolean) {
  class Position(val line: Int, val offset: Int)
}
