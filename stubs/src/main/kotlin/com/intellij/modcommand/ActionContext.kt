// Stand-in for the host's mod command context: the project and the offset an action is invoked at.
package com.intellij.modcommand

import com.intellij.openapi.project.Project

data class ActionContext(val project: Project, val offset: Int)
