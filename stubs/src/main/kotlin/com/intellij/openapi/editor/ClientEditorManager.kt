// Stand-in for the host's per-client editors: the client an editor was opened for (the host records it).
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import java.util.Collections
import java.util.WeakHashMap

object ClientEditorManager {
  private val clients = Collections.synchronizedMap(WeakHashMap<Editor, ClientId>())

  /** The host records that [editor] was opened for [clientId]. */
  @JvmStatic fun assignClientId(editor: Editor, clientId: ClientId) { clients[editor] = clientId }

  @JvmStatic fun getClientId(editor: Editor): ClientId? = clients[editor]
}
