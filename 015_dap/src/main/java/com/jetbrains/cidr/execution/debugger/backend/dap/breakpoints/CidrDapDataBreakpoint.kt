package com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints

import org.eclipse.lsp4j.debug.DataBreakpoint

/** A watchpoint on the data that the adapter identifies by [dataId]. */
class CidrDapDataBreakpoint(dataId: String, override val codepointId: Int) : DataBreakpoint(), CidrDapBreakpoint {
  init {
    this.dataId = dataId
  }
}
