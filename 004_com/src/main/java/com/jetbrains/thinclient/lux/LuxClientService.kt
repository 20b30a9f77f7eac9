package com.jetbrains.thinclient.lux

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.stats.wire.WireStats

// The thin client's service of mirrored UI (lux): the statistics of the wire that carries it, when they are gathered.
@Service
class LuxClientService {
  var wireStats: WireStats? = null

  companion object {
    @JvmStatic fun getInstance(): LuxClientService = ApplicationManager.getApplication().service()
  }
}
