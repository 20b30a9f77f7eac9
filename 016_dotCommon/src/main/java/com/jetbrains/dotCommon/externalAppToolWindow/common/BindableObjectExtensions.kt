package com.jetbrains.dotCommon.externalAppToolWindow.common

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime

class BindableObjectExtensions {
  companion object {
    /**
     * Binds this model at the root of [protocol] under [name] until [lifetime] ends; the other end binds its model under the same
     * name.
     */
    fun RdBindableBase.bindModel(protocol: IProtocol, lifetime: Lifetime, name: String) {
      bind(lifetime, protocol, name)
    }
  }
}
