package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The editors a client session shows as text controls, by their id, each with its synchronizer. */
@Service
class BackendEditorHost {
  private val synchronizers = ConcurrentHashMap<TextControlId, EditorSynchronizer>()

  fun bindEditor(lifetime: Lifetime, id: TextControlId, editor: Editor): EditorSynchronizer =
    EditorSynchronizer(id, editor).also { synchronizer ->
      synchronizers[id] = synchronizer
      (editor as? UserDataHolder)?.putUserData(SYNCHRONIZER, synchronizer)
      lifetime.onTermination {
        synchronizers.remove(id, synchronizer)
        (editor as? UserDataHolder)?.putUserData(SYNCHRONIZER, null)
      }
    }

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id]

  companion object {
    private val SYNCHRONIZER: Key<EditorSynchronizer> = Key.create("BackendEditorHost.synchronizer")

    /** The synchronizer [editor] is bound to (none when it shows no client's text control). */
    @JvmStatic
    fun getSynchronizer(editor: Editor): EditorSynchronizer? = (editor as? UserDataHolder)?.getUserData(SYNCHRONIZER)

    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.getService(BackendEditorHost::class.java)
  }
}

/** The id of the client's text control this editor is bound to (none when it is not bound). */
val Editor.textControlId: TextControlId?
  get() = BackendEditorHost.getSynchronizer(this)?.id
