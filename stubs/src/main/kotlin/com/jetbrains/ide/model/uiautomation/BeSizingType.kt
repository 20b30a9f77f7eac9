// Stand-in for the host's protocol model of how a grid cell is sized: to its content, or filling the room left.
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }
