// Stand-in for the host's protocol model of a backend tool window: whether the client shows it.
package com.jetbrains.ide.model.uiautomation

enum class BeToolWindowState { Hidden, Shown, Active }
