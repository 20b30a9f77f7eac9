/*
 * A virtual file standing for one document window of the external application. It carries the
 * models, dispatcher, lifetime and callbacks that an editor for the window needs. Its path is
 * built from the application name and the window id. Its name starts as the window title and
 * changes through rename. It is valid only while the window's lifetime definition is alive and has
 * no parent or children. The icon is loaded from the title's icon path through the given class
 * loader and can be replaced by updateIcon.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.rd.ide.model.ExternalAppInputModel
import com.jetbrains.rd.ide.model.ExternalAppServerModel
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import java.nio.file.Path
import java.util.UUID
import javax.swing.Icon

/**
 * The file a document window of the external application is opened as: an editor tab named by the window's title, valid while
 * the window's lifetime lasts.
 */
class RemoteDocumentWindowFile(
  val project: Project,
  val windowTitle: WindowTitle,
  val windowId: UUID,
  val inputModel: ExternalAppInputModel,
  val renderModel: ExternalAppServerModel,
  private val iconClassLoader: ClassLoader,
  val dispatcher: IRdDispatcher,
  val windowLifetimeDef: LifetimeDefinition,
  val onWindowShownCallback: () -> Unit,
  val onWindowClosedCallback: () -> Unit,
) : VirtualFile(Path.of(windowTitle.appName, windowId.toString())) {
  private var fileName = windowTitle.title

  var icon: Icon? = windowTitle.icon?.let { IconLoader.getIcon(it, iconClassLoader) }
    private set

  override val name: String get() = fileName
  /**
   * For example, an app named App gives App/ followed by the window id, so two windows with the
   * same title still get distinct paths.
   */
  override val path: String get() = "${windowTitle.appName}/$windowId"
  override val isValid: Boolean get() = windowLifetimeDef.isAlive
  override val isDirectory: Boolean get() = false
  override val parent: VirtualFile? get() = null
  override val children: Array<VirtualFile> get() = emptyArray()

  /** The window's title changed: the tab shows [newName]. */
  fun rename(requestor: Any?, newName: String) {
    // The requestor is ignored, and only the shown name changes, not the path.
    fileName = newName
  }

  fun updateIcon(iconPath: String?) {
    // A null path clears the icon.
    icon = iconPath?.let { IconLoader.getIcon(it, iconClassLoader) }
  }

  override fun toString(): String = "RemoteDocumentWindowFile($path: $fileName)"
}
