// Stand-in for the host's constrained read action: runs the action (its constraints are always met in this stand-in).
package com.intellij.openapi.application

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
