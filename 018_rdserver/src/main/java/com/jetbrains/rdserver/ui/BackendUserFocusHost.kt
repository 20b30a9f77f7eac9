package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.jetbrains.codeWithMe.model.RdFocusLocation

/** Where the focus of a client's project session is, as its client reports it. */
@Service
class BackendUserFocusHost {
  @Volatile var currentFocus: RdFocusLocation? = null

  companion object {
    @JvmStatic fun getInstance(session: ClientProjectSession): BackendUserFocusHost = session.getService(BackendUserFocusHost::class.java)!!
  }
}
