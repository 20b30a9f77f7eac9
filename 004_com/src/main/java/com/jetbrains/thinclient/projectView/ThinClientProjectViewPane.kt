/*
 * Shows a thin-client project tree whose id, title, weight, icon, popup menu and drag-and-drop
 * switch all come from the binding's model. The synchronous tree model is wrapped in an
 * asynchronous model, and both back a tree that createComponent builds only once. Refresh and
 * selection run through visitors on the asynchronous model, and results are handed back to the
 * synchronous model or to TreeUtil. treeProperty holds the live tree between createComponent and
 * dispose. Some string constants are resolved at runtime through the companion's table and cache.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  companion object {
    /**
     * Table of 23 raw strings filled once by the init block; decodeString reads entries by index
     * and never changes this table.
     */
    private val encoded = arrayOfNulls<String>(23)
    /**
     * Cache of decoded strings that runs parallel to encoded, so each slot is decoded at most once
     * and later lookups return the same interned string.
     */
    private val cache = arrayOfNulls<String>(23)

    /**
     * Fills encoded in order: each chunk's characters are XORed with key XOR mask(position in
     * chunk), and the character after a chunk gives the next chunk's length. A second pass with
     * its own key and first chunk length then fills the remaining slots.
     */
    init {
      var count = 0
      var source = ""
      var length = source.length
      var chunk = 7
      var position = -1
      var key = 62
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunk).toCharArray()
        for (ix in chars.indices) {
          chars[ix] = (chars[ix].code xor (key xor mask(ix))).toChar()
        }
        encoded[count++] = String(chars).intern()
        position += chunk
        if (position < length) {
          chunk = source[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // the second part is read with its own key
        source = ""
        length = source.length
        chunk = 4
        position = -1
        key = 42
        lastPart = true
      }
    }

    /**
     * Per-character mask that repeats every 7 characters, so character 7 of a chunk uses the same
     * value as character 0.
     */
    private fun mask(position: Int): Int =
      when (position % 7) {
        0 -> 14
        1 -> 30
        2 -> 70
        3 -> 47
        4 -> 95
        5 -> 77
        else -> 104
      }

    /**
     * Byte lookup used only to derive the starting key from a string's first character; any value
     * outside 0..254 falls to the else branch.
     */
    private fun substitution(value: Int): Int =
      when (value) {
        0 -> 191; 1 -> 33; 2 -> 239; 3 -> 53; 4 -> 148; 5 -> 209; 6 -> 101; 7 -> 80
        8 -> 151; 9 -> 6; 10 -> 111; 11 -> 121; 12 -> 46; 13 -> 112; 14 -> 127; 15 -> 94
        16 -> 205; 17 -> 97; 18 -> 57; 19 -> 176; 20 -> 217; 21 -> 91; 22 -> 185; 23 -> 39
        24 -> 206; 25 -> 1; 26 -> 143; 27 -> 14; 28 -> 64; 29 -> 0; 30 -> 172; 31 -> 152
        32 -> 214; 33 -> 177; 34 -> 246; 35 -> 71; 36 -> 122; 37 -> 189; 38 -> 66; 39 -> 193
        40 -> 140; 41 -> 162; 42 -> 32; 43 -> 210; 44 -> 211; 45 -> 24; 46 -> 130; 47 -> 35
        48 -> 17; 49 -> 194; 50 -> 125; 51 -> 12; 52 -> 89; 53 -> 29; 54 -> 254; 55 -> 61
        56 -> 178; 57 -> 167; 58 -> 170; 59 -> 108; 60 -> 200; 61 -> 23; 62 -> 103; 63 -> 28
        64 -> 104; 65 -> 188; 66 -> 49; 67 -> 215; 68 -> 21; 69 -> 10; 70 -> 169; 71 -> 2
        72 -> 31; 73 -> 229; 74 -> 13; 75 -> 18; 76 -> 65; 77 -> 124; 78 -> 68; 79 -> 81
        80 -> 243; 81 -> 129; 82 -> 150; 83 -> 201; 84 -> 73; 85 -> 180; 86 -> 145; 87 -> 8
        88 -> 42; 89 -> 44; 90 -> 43; 91 -> 237; 92 -> 114; 93 -> 186; 94 -> 72; 95 -> 11
        96 -> 227; 97 -> 220; 98 -> 85; 99 -> 135; 100 -> 141; 101 -> 83; 102 -> 165; 103 -> 149
        104 -> 221; 105 -> 154; 106 -> 133; 107 -> 113; 108 -> 232; 109 -> 54; 110 -> 204; 111 -> 196
        112 -> 253; 113 -> 225; 114 -> 190; 115 -> 34; 116 -> 119; 117 -> 195; 118 -> 38; 119 -> 230
        120 -> 234; 121 -> 134; 122 -> 40; 123 -> 241; 124 -> 102; 125 -> 142; 126 -> 158; 127 -> 179
        128 -> 235; 129 -> 199; 130 -> 70; 131 -> 216; 132 -> 202; 133 -> 45; 134 -> 223; 135 -> 123
        136 -> 9; 137 -> 77; 138 -> 203; 139 -> 96; 140 -> 74; 141 -> 60; 142 -> 41; 143 -> 137
        144 -> 207; 145 -> 218; 146 -> 59; 147 -> 175; 148 -> 245; 149 -> 19; 150 -> 115; 151 -> 69
        152 -> 55; 153 -> 27; 154 -> 153; 155 -> 126; 156 -> 87; 157 -> 250; 158 -> 110; 159 -> 120
        160 -> 37; 161 -> 184; 162 -> 160; 163 -> 240; 164 -> 233; 165 -> 84; 166 -> 222; 167 -> 92
        168 -> 138; 169 -> 183; 170 -> 26; 171 -> 7; 172 -> 48; 173 -> 181; 174 -> 116; 175 -> 157
        176 -> 182; 177 -> 99; 178 -> 163; 179 -> 50; 180 -> 198; 181 -> 58; 182 -> 52; 183 -> 146
        184 -> 248; 185 -> 173; 186 -> 156; 187 -> 16; 188 -> 88; 189 -> 192; 190 -> 86; 191 -> 147
        192 -> 251; 193 -> 62; 194 -> 95; 195 -> 100; 196 -> 78; 197 -> 51; 198 -> 174; 199 -> 187
        200 -> 244; 201 -> 242; 202 -> 226; 203 -> 56; 204 -> 238; 205 -> 247; 206 -> 79; 207 -> 166
        208 -> 139; 209 -> 131; 210 -> 90; 211 -> 252; 212 -> 255; 213 -> 171; 214 -> 30; 215 -> 3
        216 -> 236; 217 -> 219; 218 -> 105; 219 -> 155; 220 -> 128; 221 -> 117; 222 -> 106; 223 -> 161
        224 -> 76; 225 -> 231; 226 -> 98; 227 -> 118; 228 -> 212; 229 -> 249; 230 -> 168; 231 -> 132
        232 -> 15; 233 -> 5; 234 -> 164; 235 -> 47; 236 -> 136; 237 -> 93; 238 -> 67; 239 -> 224
        240 -> 109; 241 -> 197; 242 -> 213; 243 -> 4; 244 -> 25; 245 -> 228; 246 -> 208; 247 -> 20
        248 -> 63; 249 -> 107; 250 -> 82; 251 -> 36; 252 -> 75; 253 -> 159; 254 -> 22
        else -> 144
      }

    // Resolves one of the encrypted string constants and caches the result
    private fun decodeString(hashCode: Int, offset: Int, caller: Long): String {
      val index = (hashCode xor caller.toInt() xor 0x79c0) and 0xffff
      cache[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      // base depends only on the stored first character, so the same offset gives the same keys
      // for a given slot.
      val base = substitution(chars[0].code and 0xff)
      val mixed = offset xor caller.toInt()
      // Subtracting base can go negative; adding 256 keeps the key in 0..255, e.g. low byte 10
      // minus base 30 gives -20, which becomes 236.
      var deltaLeft = (mixed and 0xff) - base
      if (deltaLeft < 0) {
        deltaLeft += 256
      }
      // The right key comes from bits 8..15 of mixed, with the same wraparound as the left key.
      var deltaRight = ((mixed and 0xffff) ushr 8) - base
      if (deltaRight < 0) {
        deltaRight += 256
      }
      // Even positions use the left key and odd positions the right key, so the two chains run
      // independently.
      for (ix in chars.indices) {
        if (ix % 2 == 0) {
          chars[ix] = (chars[ix].code xor deltaLeft).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the already decoded
          // character, so each step depends on all earlier output on its side; e.g. key 1 rotates
          // to 32.
          deltaLeft = (((deltaLeft ushr 3) or (deltaLeft shl 5)) xor chars[ix].code) and 0xff
        } else {
          chars[ix] = (chars[ix].code xor deltaRight).toChar()
          deltaRight = (((deltaRight ushr 3) or (deltaRight shl 5)) xor chars[ix].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      cache[index] = decoded
      return decoded
    }
  }

  private val myTreeModel = ThinClientTreeModel(binding)

  /**
   * The asynchronous model can show a loading node, and it is disposed together with this pane
   * because the pane is passed as its parent.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, /* showLoadingNode: */ true, this)

  /**
   * Scroll pane around the tree, created on the first createComponent call and reused afterwards.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel
    get() = myTreeModel

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * All the supports* overrides return false, so none of these view options apply to this pane.
   */
  override fun supportsManualOrder(): Boolean {
    return false
  }

  override fun supportsAbbreviatePackageNames(): Boolean {
    return false
  }

  override fun supportsCompactDirectories(): Boolean {
    return false
  }

  override fun supportsFlattenModules(): Boolean {
    return false
  }

  override fun supportsHideEmptyMiddlePackages(): Boolean {
    return false
  }

  override fun supportsShowExcludedFiles(): Boolean {
    return false
  }

  override fun supportsShowLibraryContents(): Boolean {
    return false
  }

  override fun supportsShowModules(): Boolean {
    return false
  }

  override fun supportsFoldersAlwaysOnTop(): Boolean {
    return false
  }

  override fun supportsSortByType(): Boolean {
    return false
  }

  override fun supportsSortByTime(): Boolean {
    return false
  }

  /**
   * The tree is set up once. Handlers, shortcuts, drag-and-drop and the popup menu are attached to
   * it only here, so they need myTree to exist, and initTreeHandlers and enableDnD must stay after
   * its creation.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.name = getId() + decodeString(1018676040 + 27695, -1018676040 - 17386, 86553199662772L)
      myTree.isRootVisible = false
      myTree.setShowsRootHandles(true)
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      ThinClientTreeInstaller(myTree).installOn(myTree)
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Publishes the new tree to subscribers of treeProperty; dispose publishes null again.
      treeProperty.set(myTree)
      myTree.addMouseListener(ThinClientTreeMouseListener())
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decodeString(1018676040 + 27688, -1018676040 - 27914, 86553199662772L))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      // On later calls the panel is kept and the current look and feel is applied to it again.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Clears the published tree before the base class disposes the pane, so subscribers stop
    // seeing a tree that is being disposed.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while cut marks exist; pressing it clears them and rebuilds the view
    // so the marks disappear.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    ThinClientEnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Exposes the shared copy-paste provider for delete, copy, cut and paste, and reports the
   * current selection on request.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    val nodes = selectedNodes
    // SELECTED_ITEM and VIRTUAL_FILE are set only when exactly one element is selected; with zero
    // or several elements they are null.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, nodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, nodes)

    val files = selectedVirtualFiles
    sink.set(CommonDataKeys.VIRTUAL_FILE, files.singleOrNull())
    // The file array is null instead of empty when no selected node has a file.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, files.takeIf { files.any() })
  }

  /**
   * Drag and drop is skipped when running headless or when the model turns it off. Otherwise it
   * also needs a registry flag, and source and target are then both registered on the same tree.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) {
      return
    }
    if (!binding.model.dndEnabled) {
      return
    }
    if (Registry.`is`(decodeString(-1151056740 - 58731, -1151124880, 62795565704959L))) {
      val target: ThinClientDnDTarget = ThinClientDnDTarget(this)
      val source: ThinClientDnDSource = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()

      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }
  }

  /**
   * One select-in target shared by createSelectInTarget and the file fallback in selectCB.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)


  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The flag is not consulted; expanded paths are always saved and restored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED until createComponent has built the tree. The expanded paths are saved before
   * the model is invalidated so they can be reapplied to the rebuilt nodes.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null)
      return ActionCallback.REJECTED
    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()
    return ActionCallback.DONE
  }

  /**
   * Collects every path already loaded, without loading anything new, and refreshes them with
   * structure false, so that only presentations are updated.
   */
  fun updatePresentationsFromRoot() {
    if (myTree != null) {
      myTreeModel.runOrInvokeLater {
        val visitor = mutableListOf<TreePath>()
        myAsyncTreeModel.accept({ path ->
          visitor.add(path)
          TreeVisitor.Action.CONTINUE
        }, /* allowLoading: */ false).onSuccess {
          myTreeModel.refresh(visitor, false)
        }
      }
    }
  }

  /**
   * Refreshes only the single path the visitor finds; if nothing is found, nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        if (path != null) {
          myTreeModel.refresh(listOf(path), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node's id first. If that path fails, a given file is selected through selectInTarget
   * instead. The returned callback is done or rejected based on whichever attempt runs last.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val actionCallback = ActionCallback()
    val entity = element as? ThinClientProjectViewNode
    val promise: Promise<TreePath> = if (entity == null) {
      Promises.cancelledPromise()
    } else {
      if (entity.id != null) {
        select(entity.id.toInt(), requestFocus)
      } else {
        Promises.cancelledPromise()
      }
    }
    promise.onSuccess { actionCallback.setDone() }
           .onError {
             if (file != null) {
               selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { actionCallback.setDone() }
                 .onError { actionCallback.setRejected() }
             } else {
               actionCallback.setRejected()
             }
           }
    return actionCallback
  }

  /**
   * Finds the node with this id through a visitor over the binding's model.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
  }

  /**
   * Expands the tree until the visitor's path is visible, then selects it and takes focus only if
   * asked; a null path leaves the selection as it is.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  /**
   * Keeps the files of selected ThinClientProjectViewNode instances in selection order and skips
   * other nodes and nodes without a file.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val vNodes = mutableListOf<VirtualFile>()
      for (node in selectedNodes) {
        val vNode = node as? ThinClientProjectViewNode
        val vFile = vNode?.virtualFile
        if (vFile != null) {
          vNodes.add(vFile)
        }
      }
      return vNodes.toTypedArray()
    }

  /**
   * Holds the tree from createComponent until dispose, and null outside that span.
   */
  val treeProperty: Property<JTree?> = Property(null)
}
