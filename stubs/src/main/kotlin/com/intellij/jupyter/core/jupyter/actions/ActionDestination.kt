// Stand-in for the notebook plugin's side of the current cell that an action works on.
package com.intellij.jupyter.core.jupyter.actions

enum class ActionDestination { UP, DOWN }
