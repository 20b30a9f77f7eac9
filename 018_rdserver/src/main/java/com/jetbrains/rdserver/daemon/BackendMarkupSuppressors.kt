/*
 * One service per client session holds a single global suppressor, so callers reaching it through
 * getInstance for that session share it.
 */
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service

/** The markup suppressors of a client session. */
@Service
class BackendMarkupSuppressors {
  val globalSuppressor: BackendMarkupSuppressor = BackendMarkupSuppressor()

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.getService(BackendMarkupSuppressors::class.java)
  }
}
