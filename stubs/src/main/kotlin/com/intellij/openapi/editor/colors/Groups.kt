// Stand-in for the host's grouped list model: groups of items, each with an optional title.
package com.intellij.openapi.editor.colors

class Groups<T>(val infos: List<GroupInfo<T>>) {
  class GroupInfo<T>(val items: List<T>, val title: String? = null)
}
