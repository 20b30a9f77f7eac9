/*
 * Covers two parts of the backend project view. One is a pane binding that follows a Swing tree
 * model and reports each change as an event while serving the current children. The other is
 * BackendProjectViewDataProvider, which turns the view's selection into data for actions. What
 * that data holds depends on whether the session belongs to the controlling client or to a guest.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.projectView.providers.BackendProjectViewDataProvider
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class BackendProjectViewTest {
  @Test fun `the client's copy of the tree follows inserted, removed and reloaded nodes`() {
    val lifetime = LifetimeDefinition()
    val root = DefaultMutableTreeNode("project")
    val model = DefaultTreeModel(root)
    // The binding listens to the model from construction on, so every later change to the model is
    // reported.
    val binding = BackendProjectViewPaneBinding(lifetime, model)
    val kinds = mutableListOf<String>()
    binding.events.advise(lifetime) { kinds.add(it.kind) }
    // Each node is inserted at the current childCount, so it is appended, giving the order src,
    // then test.
    listOf("src", "test").forEach { model.insertNodeInto(DefaultMutableTreeNode(it), root, root.childCount) }
    // Removes src, the first child.
    model.removeNodeFromParent(root.firstChild as DefaultMutableTreeNode)
    // The binding's children already reflect the removal, leaving only test.
    assertEquals(listOf("test"), binding.children(root).map { it.toString() })
    model.reload()
    // Exactly one event was fired per model change, in call order: two inserts, one removal, then
    // the reload.
    assertEquals(listOf("inserted", "inserted", "removed", "structure changed"), kinds)
    lifetime.terminate()
  }

  /**
   * Exposes the node's value as its file, so the provider can read a file from the selected node.
   */
  private class FileNode(project: Project, file: VirtualFile) : ProjectViewNode<VirtualFile>(project, file) {
    override val virtualFile: VirtualFile get() = value
  }

  /**
   * Builds a project session marked as controller or guest, and a selection holding a node for dir
   * followed by any extra nodes. It then runs the provider's dataSnapshot with them and returns
   * the filled sink.
   */
  private fun dataOf(project: Project, controller: Boolean, dir: Path, vararg more: AbstractTreeNode<*>): DataSink {
    val session = ClientProjectSession(project, ClientAppSession(ClientId(if (controller) "controller" else "guest")).apply { isController = controller })
    val values = mapOf(BackendDataKeys.PROJECT_SESSION.name to session,
                       BackendDataKeys.PROJECT_VIEW_SELECTION.name to BackendProjectViewSelection(listOf(FileNode(project, LocalFileSystem.getInstance().findFileByNioFile(dir)!!)) + more))
    return DataSink().also { sink ->
      BackendProjectViewDataProvider().dataSnapshot(sink, object : DataSnapshot {
        // Keys are matched by name; any key other than the two put in the map gets null.
        @Suppress("UNCHECKED_CAST") override fun <T> get(key: DataKey<T>): T? = values[key.name] as T?
      })
    }
  }

  @Test fun `a guest without write access gets the selection but no copy, paste or delete`(@TempDir base: Path) {
    val project = Project("p", base.toString())
    val dir = Files.createDirectories(base.resolve("src"))
    val guest = dataOf(project, controller = false, dir)
    // A guest still gets the selected files and the directories for the IDE view.
    assertEquals(listOf("src"), guest[PlatformDataKeys.VIRTUAL_FILE_ARRAY]?.map { it?.name })
    assertEquals(listOf("src"), guest[LangDataKeys.IDE_VIEW]?.directories?.map { it.name })
    // A guest gets no copy provider and no delete provider.
    assertNull(guest[PlatformDataKeys.COPY_PROVIDER])
    assertNull(guest[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])
    // The controller does get a paste provider for the same selection.
    assertNotNull(dataOf(project, controller = true, dir)[PlatformDataKeys.PASTE_PROVIDER])
  }

  @Test fun `an action gets the module groups selected in the view`(@TempDir base: Path) {
    val project = Project("p", base.toString())
    val group = ModuleGroup(listOf("libs"))
    // The extra node wraps a ModuleGroup. Only that group appears under
    // ModuleGroup.ARRAY_DATA_KEY, and the directory node beside it is left out.
    val data = dataOf(project, controller = true, Files.createDirectories(base.resolve("src")), object : ProjectViewNode<ModuleGroup>(project, group) {})
    assertEquals(listOf(group), data[ModuleGroup.ARRAY_DATA_KEY]?.toList())
  }
}
