// Stand-in for the host's usage view: the found usages of a search, shown until the view is disposed.
package com.intellij.usages

import com.intellij.openapi.Disposable

interface UsageView : Disposable {
  val usages: Set<Usage>
}
