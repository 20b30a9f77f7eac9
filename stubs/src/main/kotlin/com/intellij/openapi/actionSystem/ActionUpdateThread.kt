// Stand-in for the host's choice of the thread an action's update runs on.
package com.intellij.openapi.actionSystem

enum class ActionUpdateThread { EDT, BGT }
