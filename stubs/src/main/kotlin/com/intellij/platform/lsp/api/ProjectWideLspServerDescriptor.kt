// Stand-in for the host's LSP client framework: a descriptor for one server that serves the whole project.
package com.intellij.platform.lsp.api

import com.intellij.openapi.project.Project

abstract class ProjectWideLspServerDescriptor(project: Project, presentableName: String) : LspServerDescriptor(project, presentableName)
