// Stand-in for the host's usage filter: decides whether a usage is shown.
package com.intellij.usages.rules

import com.intellij.usages.Usage
import com.intellij.usages.UsageTarget

interface UsageFilteringRule {
  fun isVisible(usage: Usage, targets: Array<UsageTarget>): Boolean
}
