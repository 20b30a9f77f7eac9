// Stand-in for the host's drag-and-drop action kind.
package com.intellij.ide.dnd

enum class DnDAction { COPY, MOVE }
