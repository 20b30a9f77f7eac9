// Stand-in for the host's usage view: the targets searched for and the usages found; disposed through the Disposer when closed.
package com.intellij.usages.impl

import com.intellij.usages.Usage
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageView

class UsageViewImpl(val targets: Array<UsageTarget>, usages: Collection<Usage>) : UsageView {
  override val usages: Set<Usage> = LinkedHashSet(usages)
  override fun dispose() {}
}
