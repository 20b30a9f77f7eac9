// Stand-in for the host's protocol model of console filters on a project: the client asks for the ranges filters find and follows links.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class FilterProviderModel {
  val applyFilter: RdCall<FilterContext, List<FilterHighlighterModelBase>> = RdCall()
  val navigate: Signal<FilterNavigationContext> = Signal()
}
