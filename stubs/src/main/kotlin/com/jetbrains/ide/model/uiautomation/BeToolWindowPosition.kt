// Stand-in for the host's protocol model of a backend tool window: the side of the client's frame it sits on.
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowPosition { Left, Right, Bottom, Top }
