// Stand-in for the host's protocol model of the scroll bars a scrollable panel shows.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy { VERTICAL, HORIZONTAL, BOTH }
