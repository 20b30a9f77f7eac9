// Stand-in for the host's indexing set: the extension that hands the host its indexing rules for a project.
package com.jetbrains.rider.projectView.indexing.files

import com.intellij.openapi.project.Project

interface RiderFilesIndexingRuleProvider {
  suspend fun collectRules(project: Project): List<RiderFilesIndexingRule>
}
