// Stand-in for the host's extension that supplies usage filters and the actions that switch them in a usage view.
package com.intellij.usages.rules

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.usages.UsageView

interface UsageFilteringRuleProvider {
  fun getActiveRules(project: Project): Array<UsageFilteringRule>
  fun createFilteringActions(view: UsageView): Array<AnAction>
}
