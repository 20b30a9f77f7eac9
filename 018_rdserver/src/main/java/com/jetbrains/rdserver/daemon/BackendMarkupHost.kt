package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** The markup of a client session: a contributor per document of a project and per editor. */
@Service
class BackendMarkupHost {
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, BackendMarkupContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, BackendMarkupContributor>()

  fun registerContributor(document: Document, project: Project, markupModel: MarkupModelEx): BackendMarkupContributor =
    BackendMarkupContributor(markupModel).also { documentContributors[document to project] = it }

  fun getContributor(document: Document, project: Project): BackendMarkupContributor? = documentContributors[document to project]

  /** The editor's contributor, made on first use from its markup model (none for an editor without one). */
  fun getContributor(editor: Editor): BackendMarkupContributor? =
    (editor as? EditorEx)?.let { editorContributors.getOrPut(editor) { BackendMarkupContributor(it.markupModel) } }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.getService(BackendMarkupHost::class.java)
  }
}
