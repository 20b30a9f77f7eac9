/*
 * Tracks the editor composites one client session has open and sends open, close and selection
 * events for them to the project's shared file editor manager topics. Opening goes through
 * openFile or openFileAsync. Each checks visibility, size and providers, binds the document, then
 * runs doOpenInEdt on the event dispatch thread. doOpenInEdt either reuses a composite or builds
 * one in registerComposite. The composites list and the selectedComposite flow are the shared
 * state: changeSelection writes the selection, while removeComposite, closeFile and dispose remove
 * entries and clear it. Log and error text comes from companion helpers that fill a per-index
 * cache on first use.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.ad.v2.AdTheManagerV2
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.isTooLarge
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One instance serves one ClientProjectSession; getInstance reaches it through the session's
 * ClientFileEditorManager service and casts it to this class.
 */
class GuestFileEditorManager(val session: ClientProjectSession) : LifetimedService(), ClientFileEditorManager {
  /**
   * Copy-on-write, so loops in getComposite, getAllEditors and dispose walk a snapshot while
   * removeComposite deletes entries. Insertion order is open order, which getComposite(file) and
   * getAllFiles rely on.
   */
  private val composites = CopyOnWriteArrayList<EditorComposite>()

  /**
   * Null when nothing is selected. changeSelection sets it, dispose clears it, and removeComposite
   * resets it only while it still holds the removed composite. getSelectedEditorWithProviderFlow
   * is derived from it.
   */
  val selectedComposite = MutableStateFlow<EditorComposite?>(null)

  /**
   * Builds a composite for the file and adds it to composites. It returns null, adding nothing,
   * when the session binding of the file yields null. A provider yields an editor only if some
   * BackendFileEditorModelCreator accepts it, and a provider whose creation throws is logged and
   * skipped. The composite can therefore hold zero editors.
   */
  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    // Each message lookup below passes this seed together with its own selector and salt to
    // decryptString.
    val seed = 45477294857425L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    // The binding result is passed to bindComposite at the end, so a null result must stop the
    // method before a composite exists.
    var bindingSuccessful = file.bind(session.appSession, true)
    if (bindingSuccessful == null) return null
    LOG.info(decryptString(-2113837953, 2113847643, seed) + file.presentableUrl +
             decryptString(-2113837956, 2113859534, seed) + session.clientId)
    val editors = providers.mapNotNull {
      runCatching {
        BackendFileEditorModelCreator.EP.findFirstSafe { creator -> creator.accept(session, file, it) }?.let { _ ->
          val fileEditor = it.createEditor(session.project, file)
          // Stores the provider's dumb-awareness on the editor itself, so later code can read it
          // from the editor alone.
          fileEditor.putUserData(FileEditorManagerKeys.DUMB_AWARE, DumbService.isDumbAware(it))
          FileEditorWithProvider(fileEditor, it)
        }
      }.getOrLogException(LOG)
    }

    val model = PrecomputedFlow(EditorCompositeModel(editors), false)
    // The composite's coroutines run in a child of the project-level holder's scope, so cancelling
    // that holder's scope cancels them too.
    val scope = session.project.service<GuestFileEditorManagerScopeHolder>().coroutineScope
      .childScope(decryptString(-2113837958, -2113838114, seed))

    // The composite is listed in composites before the host binding is made, so getComposite can
    // already find it at that point.
    val composite = createComposite(file, scope, model).also { composites.add(it) }
    BackendFileEditorHost.getInstance(session).bindComposite(bindingSuccessful, composite)
    return composite
  }

  /**
   * registerComposite creates every composite through this override, so each one is a
   * BackendEditorComposite.
   */
  override fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite {
    return BackendEditorComposite(file, model, session.project, coroutineScope)
  }

  /**
   * Goes through getComposite, so when the file is open in several composites, the selected one
   * wins.
   */
  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? {
    val composite = getComposite(file)
    return composite?.selectedWithProvider
  }

  override fun getSelectedEditor(): FileEditor? {
    return selectedComposite.value?.selectedWithProvider?.fileEditor
  }

  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? {
    return selectedComposite.value?.selectedWithProvider
  }

  /**
   * Emits the selected editor once for each new composite value. A change of editor inside the
   * same composite produces no new emission, because the inner flow is a one-shot snapshot.
   */
  override fun getSelectedEditorWithProviderFlow(): Flow<FileEditorWithProvider?> {
    return selectedComposite.flatMapLatest {
      flowOf(it?.selectedWithProvider)
    }
  }

  /**
   * Holds at most one element, because only one composite can be selected.
   */
  override fun getSelectedEditors(): List<FileEditor> {
    return listOfNotNull(getSelectedEditor())
  }

  /**
   * Returns null when nothing is selected or when the selected editor is not a TextEditor.
   */
  override fun getSelectedTextEditor(): Editor? {
    return (getSelectedEditor() as? TextEditor)?.editor
  }

  override fun getEditors(file: VirtualFile): List<FileEditor> {
    return getEditorsWithProviders(file).map { it.fileEditor }
  }

  /**
   * Prefers the selected composite when it shows this file; otherwise it takes the first in open
   * order. Example: the file is open in A then B, and B is selected, so B is returned; with
   * nothing selected, A is returned.
   */
  override fun getComposite(file: VirtualFile): EditorComposite? {
    val selectedComposite = selectedComposite.value
    if (selectedComposite?.file == file) return selectedComposite
    return getAllComposites(file).firstOrNull()
  }

  /**
   * Checks the selected composite first and then scans all composites in open order. It returns
   * null when no composite owns the editor.
   */
  override fun getComposite(editor: FileEditor): EditorComposite? {
    val selectedComposite = selectedComposite.value
    if (selectedComposite != null && selectedComposite.file == editor.file && selectedComposite.allEditors.contains(editor))
      return selectedComposite
    else {
      for (composite in composites) {
        if (composite.allEditors.contains(editor)) {
          return composite
        }
      }
    }
    return null
  }

  override fun getAllComposites(file: VirtualFile): List<EditorComposite> {
    return composites.filter { it.file == file }
  }

  override fun getAllComposites(): List<EditorComposite> {
    return composites.toList()
  }

  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> {
    // Joins the editors of every composite showing the file, keeping open order, so a file open
    // twice contributes both sets.
    return getAllComposites(file).fold(mutableListOf()) { result, composite ->
      result.addAll(composite.allEditorsWithProviders)
      result
    }
  }

  /**
   * Publishes no listener events itself; closeFile and dispose send beforeFileClosed and
   * fileClosed around it. compareAndSet clears the selection only if this composite is still the
   * selected one. The composite is disposed after it leaves the list.
   */
  override fun removeComposite(composite: EditorComposite) {
    val seed = 108338781841587L.toInt()
    LOG.info(decryptString(-1768206313, 1768219709, seed) + composite.file.presentableUrl +
             decryptString(-1768206320, -1768215759, seed) + session.clientId)
    selectedComposite.compareAndSet(composite, null)
    composites.remove(composite)
    Disposer.dispose(composite)
  }

  override fun getSelectedFile(): VirtualFile? {
    return selectedComposite.value?.file
  }

  override fun getSelectedFiles(): List<VirtualFile> {
    return listOfNotNull(getSelectedFile())
  }

  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    // A file without a composite is silently ignored.
    val composite = getComposite(file) ?: return
    composite.setSelectedEditor(providerId)
  }

  /**
   * Blocking variant of openFileAsync. It returns FileEditorComposite.EMPTY in three cases. A file
   * not visible to the client only logs a warning. A file that is too large, or one with no editor
   * providers, also shows the user a notification.
   */
  override fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val seed = 46344533222566L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(decryptString(1836096518, 1836109467, seed) + file.canonicalPath)

    val permissionManager = ClientPermissionManager.getInstance(session)
    if (!permissionManager.isVisible(file)) {
      LOG.warn(decryptString(1836096537, -1836113534, seed) + session.clientId +
               decryptString(1836096536, -1836111225, seed) + file)
      return FileEditorComposite.EMPTY
    }

    if (file.isTooLarge()) {
      LOG.info(decryptString(1836096539, -1836097346, seed) + file.name +
               decryptString(1836096538, 1836107075, seed) + session.clientId +
               decryptString(1836096541, -1836107312, seed) + file.length)
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(1836096540, 1836107760, seed)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProviderList(project, file)

    if (providers.isEmpty()) {
      LOG.info(decryptString(1836096543, -1836095010, seed) + file +
               decryptString(1836096542, -1836093983, seed) + session.clientId +
               decryptString(1836096529, 1836116997, seed))
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(1836096528, -1836110178, seed)))
      return FileEditorComposite.EMPTY
    }

    // The document entity is bound before any editor exists, since doOpenInEdt creates editors
    // only after this call.
    file.bindDocEntity()
    var composite: FileEditorComposite = FileEditorComposite.EMPTY
    val mySharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // invokeAndWait blocks the caller until doOpenInEdt returns, so the captured var holds its
    // result when read below.
    ApplicationManager.getApplication().invokeAndWait {
      composite = doOpenInEdt(file, options, providers, project, mySharedFileEditorManager)
    }
    return composite
  }

  /**
   * Same checks and order as openFile, without blocking a thread. Visibility is read under a read
   * action, and providers and the shared manager are fetched with suspending calls. The final step
   * switches to the EDT dispatcher.
   */
  override suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val seed = 138916899783178L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(decryptString(477575871, 477574748, seed) + file.canonicalPath)

    val isVisible = readAction { ClientPermissionManager.getInstance(session).isVisible(file) }
    if (!isVisible) {
      LOG.warn(decryptString(477575870, 477565362, seed) + session.clientId +
               decryptString(477575865, -477579629, seed) + file)
      return FileEditorComposite.EMPTY
    }

    if (file.isTooLarge()) {
      LOG.info(decryptString(477575859, -477573262, seed) + file.name +
               decryptString(477575858, -477574323, seed) + session.clientId +
               decryptString(477575864, 477572229, seed) + file.length)
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(477575867, -477575296, seed)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)

    if (providers.isEmpty()) {
      LOG.info(decryptString(477575859, -477573262, seed) + file +
               decryptString(477575858, -477574323, seed) + session.clientId +
               decryptString(477575866, -477583872, seed))
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(477575813, 477592092, seed)))
      return FileEditorComposite.EMPTY
    }

    file.bindDocEntity()
    val mySharedFileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx

    return withContext(Dispatchers.EDT) {
      doOpenInEdt(file, options, providers, project, mySharedFileEditorManager)
    }
  }

  /**
   * Reuses a composite only when one exists and options.reuseOpen is set. Otherwise it registers a
   * new one, even if the file is already open. Example: the file is open and reuseOpen is false,
   * so a second composite is made and the log records false for existingComposite == null. Only a
   * new composite gets beforeFileOpened, fileOpenedSync and fileOpened.
   */
  private fun doOpenInEdt(file: VirtualFile,
                          options: FileEditorOpenOptions,
                          providers: List<FileEditorProvider>,
                          project: Project,
                          mySharedFileEditorManager: FileEditorManagerEx): FileEditorComposite {
    val seed = 34942420637920L.toInt()
    val messageBus = project.messageBus

    val existingComposite = getComposite(file)
    val (composite, isNewComposite) = if (existingComposite != null && options.reuseOpen) {
      existingComposite to false
    }
    else {
      val newComposite = registerComposite(file, providers)
      if (newComposite == null) {
        LOG.info(decryptString(-1433280423, 1433277848, seed) + file +
                 decryptString(-1433280424, 1433276839, seed) + session.clientId +
                 decryptString(-1433280405, 1433284402, seed))
        // Unlike the checks in openFile, this notification passes no message text.
        showUnableToOpenFileNotification(session, file)
        return FileEditorComposite.EMPTY
      }

      LOG.info(decryptString(-1433280406, -1433296741, seed) + options +
               decryptString(-1433280407, 1433296899, seed) + (existingComposite == null))
      // beforeFileOpened is published only after registration succeeds, so listeners never hear
      // about an open that then fails.
      messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(mySharedFileEditorManager, file)
      newComposite to true
    }

    // The selection changes before the client is asked to open the editor.
    if (options.selectAsCurrent) {
      setSelectedComposite(composite)
    }
    BackendFileEditorHost.getInstance(session).requestEditorOpeningOnClient(composite, options)
    val ideDocumentHistory = IdeDocumentHistory.getInstance(project)

    // Document history is updated on every open, whether the composite was reused or new.
    ideDocumentHistory.onSelectionChanged()
    if (isNewComposite) {
      val allEditorsWithProviders = composite.allEditorsWithProviders
      messageBus.syncPublisher(FileOpenedSyncListener.TOPIC).fileOpenedSync(mySharedFileEditorManager, file,
                                                                            allEditorsWithProviders)
      messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpenedSync(
        mySharedFileEditorManager, file, allEditorsWithProviders)

      // The check inside the block means fileOpened is not sent if the file has no composite by
      // the time the block runs.
      mySharedFileEditorManager.notifyPublisher {
        if (isFileOpen(file)) {
          messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(mySharedFileEditorManager, file)
        }
      }
    }
    return composite
  }

  /**
   * Every composite for the file is removed here, whatever closeAllCopies says. The flag only adds
   * a host call, made with the first composite. Example: the file is open in two composites and
   * closeAllCopies is false; both are still removed.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val seed = 75476784634596L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(decryptString(1324343906, -1324323294, seed) + file.canonicalPath)

    // This local snapshot shadows the field, so the removals below do not disturb the loop.
    val composites = getAllComposites(file)
    if (composites.isEmpty()) return

    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(composites[0])
    }

    val project = session.project
    val mySharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // The finally block queues fileClosed even when a beforeFileClosed listener or a removal
    // throws. It is skipped once the service lifetime has ended.
    try {
      val messageBus = project.messageBus
      messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileClosed(mySharedFileEditorManager, file)

      for (composite in composites) {
        removeComposite(composite)
      }
    }
    finally {
      mySharedFileEditorManager.notifyPublisher {
        if (serviceLifetime.isAlive) {
          project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(mySharedFileEditorManager, file)
        }
      }
    }
  }

  /**
   * True when at least one composite shows the file.
   */
  override fun isFileOpen(file: VirtualFile): Boolean {
    return getComposite(file) != null
  }

  /**
   * Passes the selected editors of the current and given composites to changeSelection; a null
   * composite clears the selection.
   */
  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite) return
    changeSelection(selectedComposite.value?.selectedWithProvider, composite?.selectedWithProvider)
  }

  /**
   * Does nothing when both editors are equal. Otherwise the work runs inside the shared manager's
   * notifyPublisher block and stops if the service lifetime has ended. Focus marks are updated
   * first. The new editor's composite is then found by editor lookup. If no composite owns that
   * editor, selectedComposite becomes null, but the event still names the new editor.
   */
  fun changeSelection(oldEditorWithProvider: FileEditorWithProvider?, newEditorWithProvider: FileEditorWithProvider?) {
    if (oldEditorWithProvider == newEditorWithProvider) return
    val mySharedFileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
    mySharedFileEditorManager.notifyPublisher {
      val seed = 106102965734526L.toInt()
      if (serviceLifetime.isNotAlive) return@notifyPublisher

      val oldEditor = oldEditorWithProvider?.fileEditor
      val newEditor = newEditorWithProvider?.fileEditor
      val composite = newEditor?.let { getComposite(it) }
      updateFocusedEditor(newEditor)

      val applySelection = Runnable {
        LOG.info(decryptString(93664511, -93676624, seed) + session.clientId +
                 decryptString(93664510, 93683453, seed) + oldEditor +
                 decryptString(93664481, 93674320, seed) + newEditor)
        if (newEditorWithProvider != null && composite != null) {
          composite.setSelectedEditor(newEditorWithProvider)
        }

        if (oldEditorWithProvider != newEditorWithProvider) {
          selectedComposite.value = composite

          val event = FileEditorManagerEvent(mySharedFileEditorManager, oldEditorWithProvider, newEditorWithProvider)
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(event)
          (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
        }
      }

      // A controller client applies the selection inside a command
      val controller = session.isController
      // A non-controller client runs the same runnable directly, without a command.
      if (controller) {
        CommandProcessor.getInstance().executeCommand(null, applySelection, null, null)
      }
      else {
        applySelection.run()
      }
    }
  }

  /**
   * Removes duplicates and keeps first-open order. Example: composites for a, b, a give [a, b].
   */
  override fun getAllFiles(): List<VirtualFile> {
    return composites.map { it.file }.toCollection(LinkedHashSet()).toList()
  }

  /**
   * Builds a new list on each call; a file open in two composites contributes the editors of both.
   */
  override fun getAllEditors(): MutableList<FileEditor> {
    val list = mutableListOf<FileEditor>()
    for (composite in composites) {
      list.addAll(composite.allEditors)
    }
    return list
  }

  /**
   * Clears the selection and the focus field without removing focus marks. It then visits every
   * composite: it publishes beforeFileClosed, removes the composite, and queues fileClosed, which
   * is sent only if the project is not disposed by then. Removing during the loop is fine, because
   * the copy-on-write list is read as a snapshot.
   */
  override fun dispose() {
    val seed = 99955479689775L.toInt()
    LOG.debug(decryptString(-1294204245, 1294182309, seed))
    selectedComposite.value = null
    selectedEditor = null
    for (composite in composites) {
      val mySharedFileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      val messageBus = session.project.messageBus
      messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileClosed(mySharedFileEditorManager,
                                                                                                      composite.file)
      removeComposite(composite)
      mySharedFileEditorManager.notifyPublisher {
        if (!session.project.isDisposed) {
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(mySharedFileEditorManager,
                                                                                                             composite.file)
        }
      }
    }
  }

  /**
   * The editor that updateFocusedEditor last handled; its focus mark is removed before another
   * editor takes its place.
   */
  private var selectedEditor: FileEditor? = null
  /**
   * Re-runs focus marking for the current editor. It is unmarked first, then marked again only if
   * the client's focus is in the editor area.
   */
  fun updateFocusedEditor() {
    updateFocusedEditor(selectedEditor)
  }

  /**
   * Example: with editor E held and F passed in, E is unmarked and F is stored. F is marked only
   * while the client's focus is an RdEditorAreaFocusLocation; otherwise F stays unmarked until a
   * later call.
   */
  private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
    markAsFocused(selectedEditor, false)
    selectedEditor = newSelectedEditor
    if (isEditorAreaFocused()) {
      markAsFocused(newSelectedEditor, true)
    }
  }

  private fun isEditorAreaFocused(): Boolean {
    return BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation
  }

  /**
   * A text editor is marked on both its outer component and its editor's content component; other
   * editors only on their component.
   */
  private fun markAsFocused(editor: FileEditor?, focused: Boolean) {
    editor ?: return
    UIUtil.markAsFocused(editor.component, focused)
    if (editor is TextEditor) {
      UIUtil.markAsFocused(editor.editor.contentComponent, focused)
    }
  }

  /**
   * Registers the file's document with AdTheManagerV2, supplying ids from the BackendDocumentHost
   * of the application session.
   */
  private fun VirtualFile.bindDocEntity() {
    AdTheManagerV2.getInstance().bindBackendDocEntity(this) { document ->
      BackendDocumentHost.getInstance(session.appSession).createId(document)
    }
  }

  companion object {
    /**
     * decryptString and decryptCompanionString use the cache arrays by index. Each slot is filled
     * once from the matching source array and reused after that.
     */
    private val memberStrings = arrayOfNulls<String>(51)
    private val memberStringCache = arrayOfNulls<String>(51)
    private val companionStrings = arrayOfNulls<String>(3)
    private val companionStringCache = arrayOfNulls<String>(3)

    /**
     * The second member call starts at the slot count returned by the first, so the two fill one
     * array back to back.
     */
    init {
      val unpacked = unpackStrings("", 7, 59, ::memberMask, memberStrings, 0)
      unpackStrings("", 96, 56, ::memberMask, memberStrings, unpacked)
      unpackStrings("", 7, 19, ::companionMask, companionStrings, 0)
    }

    /**
     * Fails with an error naming the session when the service is missing. The cast fails if
     * another ClientFileEditorManager implementation is registered.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager {
      val seed = 122735558140112L.toInt()
      val service = session.getService(ClientFileEditorManager::class.java)
                    ?: error(decryptCompanionString(1722255704, -1722280154, seed) + session)
      return service as GuestFileEditorManager
    }

    // Splits a packed blob into length-prefixed segments and unmasks each of them
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, mask: (Int) -> Int,
                              target: Array<String?>, start: Int): Int {
      // Every segment after the first is preceded by one char holding its length, while the first
      // uses firstLength. Each char is xored with key xor mask(index % 7), then the function
      // returns the next free slot. Example: with firstLength 3, chars 0..2 form the first segment
      // and position becomes 3. If 3 reaches the blob length the loop ends; otherwise blob[3]
      // gives the next length and reading resumes at 4.
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor mask(index % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
      }
    }

    /**
     * index % 7 is always 0..6, so every slot is covered and the else branch stands for slot 6.
     */
    private fun memberMask(slot: Int): Int = when (slot) {
      0 -> 121; 1 -> 58; 2 -> 16; 3 -> 52; 4 -> 73; 5 -> 35; else -> 53
    }

    private fun companionMask(slot: Int): Int = when (slot) {
      0 -> 115; 1 -> 20; 2 -> 124; 3 -> 47; 4 -> 96; 5 -> 6; else -> 57
    }

    /**
     * The slot is the low 16 bits of selector xor seed xor a fixed value. It must fall within the
     * array bounds, or the lookup throws. The first char's low byte picks the offset, and salt xor
     * seed feeds unscramble. Each slot is computed only once.
     */
    private fun decryptString(selector: Int, salt: Int, seed: Int): String {
      val index = (selector xor seed xor 0x38af) and 0xffff
      if (memberStringCache[index] == null) {
        val chars = memberStrings[index]!!.toCharArray()
        memberStringCache[index] = unscramble(chars, memberOffset(chars[0].code and 0xff), salt xor seed)
      }
      return memberStringCache[index]!!
    }

    /**
     * Same scheme as decryptString, but it uses the companion arrays and companionOffset with its
     * own fixed value.
     */
    private fun decryptCompanionString(selector: Int, salt: Int, seed: Int): String {
      val index = (selector xor seed xor 0xffffa989.toInt()) and 0xffff
      if (companionStringCache[index] == null) {
        val chars = companionStrings[index]!!.toCharArray()
        companionStringCache[index] = unscramble(chars, companionOffset(chars[0].code and 0xff), salt xor seed)
      }
      return companionStringCache[index]!!
    }

    // Even and odd positions are unmasked with two rolling keys derived from the salt
    private fun unscramble(chars: CharArray, offset: Int, mixed: Int): String {
      // Two 8-bit keys come from the low byte and the second byte of mixed, each minus offset and
      // wrapped into 0..255. Example: a low byte of 10 with offset 30 gives -20, which wraps to
      // 236. Even and odd positions each use their own key.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the char just
          // produced, so each output depends on all earlier chars at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      return String(chars).intern()
    }

    /**
     * Maps a first char's low byte (0..255) to the offset that unscramble subtracts; the else
     * branch covers 255.
     */
    private fun memberOffset(value: Int): Int = when (value) {
      0 -> 51; 1 -> 64; 2 -> 170; 3 -> 72; 4 -> 37; 5 -> 239; 6 -> 21; 7 -> 142
      8 -> 61; 9 -> 83; 10 -> 47; 11 -> 204; 12 -> 192; 13 -> 201; 14 -> 114; 15 -> 27
      16 -> 254; 17 -> 4; 18 -> 138; 19 -> 153; 20 -> 177; 21 -> 145; 22 -> 106; 23 -> 52
      24 -> 184; 25 -> 242; 26 -> 166; 27 -> 118; 28 -> 212; 29 -> 12; 30 -> 30; 31 -> 71
      32 -> 48; 33 -> 235; 34 -> 139; 35 -> 2; 36 -> 182; 37 -> 136; 38 -> 88; 39 -> 42
      40 -> 91; 41 -> 167; 42 -> 208; 43 -> 174; 44 -> 29; 45 -> 244; 46 -> 111; 47 -> 73
      48 -> 183; 49 -> 59; 50 -> 110; 51 -> 113; 52 -> 172; 53 -> 165; 54 -> 70; 55 -> 164
      56 -> 149; 57 -> 128; 58 -> 200; 59 -> 171; 60 -> 19; 61 -> 90; 62 -> 126; 63 -> 117
      64 -> 215; 65 -> 84; 66 -> 57; 67 -> 25; 68 -> 198; 69 -> 96; 70 -> 137; 71 -> 210
      72 -> 203; 73 -> 54; 74 -> 24; 75 -> 173; 76 -> 206; 77 -> 197; 78 -> 102; 79 -> 214
      80 -> 68; 81 -> 97; 82 -> 218; 83 -> 77; 84 -> 178; 85 -> 34; 86 -> 11; 87 -> 240
      88 -> 176; 89 -> 193; 90 -> 40; 91 -> 92; 92 -> 69; 93 -> 121; 94 -> 230; 95 -> 0
      96 -> 85; 97 -> 195; 98 -> 122; 99 -> 156; 100 -> 191; 101 -> 143; 102 -> 249; 103 -> 101
      104 -> 50; 105 -> 112; 106 -> 55; 107 -> 125; 108 -> 225; 109 -> 132; 110 -> 95; 111 -> 205
      112 -> 80; 113 -> 33; 114 -> 255; 115 -> 67; 116 -> 8; 117 -> 159; 118 -> 56; 119 -> 45
      120 -> 211; 121 -> 199; 122 -> 187; 123 -> 237; 124 -> 99; 125 -> 163; 126 -> 144; 127 -> 3
      128 -> 28; 129 -> 216; 130 -> 89; 131 -> 86; 132 -> 180; 133 -> 15; 134 -> 127; 135 -> 66
      136 -> 245; 137 -> 158; 138 -> 35; 139 -> 224; 140 -> 133; 141 -> 49; 142 -> 161; 143 -> 123
      144 -> 104; 145 -> 222; 146 -> 140; 147 -> 109; 148 -> 94; 149 -> 108; 150 -> 188; 151 -> 120
      152 -> 46; 153 -> 220; 154 -> 98; 155 -> 100; 156 -> 82; 157 -> 43; 158 -> 18; 159 -> 58
      160 -> 36; 161 -> 81; 162 -> 1; 163 -> 246; 164 -> 31; 165 -> 232; 166 -> 93; 167 -> 10
      168 -> 226; 169 -> 250; 170 -> 115; 171 -> 63; 172 -> 124; 173 -> 26; 174 -> 196; 175 -> 234
      176 -> 60; 177 -> 39; 178 -> 135; 179 -> 236; 180 -> 75; 181 -> 229; 182 -> 41; 183 -> 147
      184 -> 228; 185 -> 241; 186 -> 148; 187 -> 169; 188 -> 189; 189 -> 130; 190 -> 238; 191 -> 155
      192 -> 5; 193 -> 150; 194 -> 119; 195 -> 14; 196 -> 209; 197 -> 160; 198 -> 44; 199 -> 223
      200 -> 221; 201 -> 103; 202 -> 141; 203 -> 251; 204 -> 79; 205 -> 252; 206 -> 134; 207 -> 53
      208 -> 32; 209 -> 9; 210 -> 217; 211 -> 62; 212 -> 107; 213 -> 248; 214 -> 6; 215 -> 227
      216 -> 152; 217 -> 87; 218 -> 20; 219 -> 154; 220 -> 181; 221 -> 233; 222 -> 146; 223 -> 175
      224 -> 202; 225 -> 16; 226 -> 151; 227 -> 162; 228 -> 13; 229 -> 168; 230 -> 116; 231 -> 253
      232 -> 231; 233 -> 131; 234 -> 22; 235 -> 219; 236 -> 7; 237 -> 179; 238 -> 247; 239 -> 213
      240 -> 38; 241 -> 129; 242 -> 23; 243 -> 78; 244 -> 185; 245 -> 186; 246 -> 65; 247 -> 105
      248 -> 243; 249 -> 17; 250 -> 190; 251 -> 194; 252 -> 74; 253 -> 207; 254 -> 76; else -> 157
    }

    /**
     * Companion counterpart of memberOffset, with the same 0..255 input range and else branch for
     * 255.
     */
    private fun companionOffset(value: Int): Int = when (value) {
      0 -> 153; 1 -> 101; 2 -> 113; 3 -> 167; 4 -> 56; 5 -> 191; 6 -> 1; 7 -> 163
      8 -> 231; 9 -> 117; 10 -> 11; 11 -> 204; 12 -> 132; 13 -> 223; 14 -> 103; 15 -> 89
      16 -> 171; 17 -> 170; 18 -> 13; 19 -> 64; 20 -> 177; 21 -> 181; 22 -> 122; 23 -> 162
      24 -> 143; 25 -> 23; 26 -> 232; 27 -> 94; 28 -> 24; 29 -> 156; 30 -> 77; 31 -> 137
      32 -> 192; 33 -> 119; 34 -> 25; 35 -> 246; 36 -> 166; 37 -> 44; 38 -> 45; 39 -> 76
      40 -> 59; 41 -> 128; 42 -> 208; 43 -> 206; 44 -> 175; 45 -> 251; 46 -> 66; 47 -> 32
      48 -> 203; 49 -> 213; 50 -> 219; 51 -> 98; 52 -> 146; 53 -> 90; 54 -> 63; 55 -> 214
      56 -> 239; 57 -> 2; 58 -> 200; 59 -> 68; 60 -> 79; 61 -> 169; 62 -> 57; 63 -> 126
      64 -> 255; 65 -> 152; 66 -> 92; 67 -> 173; 68 -> 205; 69 -> 36; 70 -> 227; 71 -> 248
      72 -> 129; 73 -> 133; 74 -> 240; 75 -> 182; 76 -> 184; 77 -> 176; 78 -> 75; 79 -> 73
      80 -> 33; 81 -> 225; 82 -> 185; 83 -> 198; 84 -> 93; 85 -> 188; 86 -> 195; 87 -> 229
      88 -> 86; 89 -> 99; 90 -> 104; 91 -> 6; 92 -> 39; 93 -> 22; 94 -> 50; 95 -> 82
      96 -> 253; 97 -> 233; 98 -> 84; 99 -> 20; 100 -> 134; 101 -> 212; 102 -> 43; 103 -> 78
      104 -> 165; 105 -> 236; 106 -> 31; 107 -> 127; 108 -> 107; 109 -> 124; 110 -> 230; 111 -> 106
      112 -> 3; 113 -> 160; 114 -> 4; 115 -> 179; 116 -> 210; 117 -> 46; 118 -> 51; 119 -> 140
      120 -> 174; 121 -> 216; 122 -> 228; 123 -> 74; 124 -> 16; 125 -> 48; 126 -> 183; 127 -> 178
      128 -> 209; 129 -> 49; 130 -> 186; 131 -> 123; 132 -> 0; 133 -> 15; 134 -> 161; 135 -> 27
      136 -> 17; 137 -> 102; 138 -> 96; 139 -> 30; 140 -> 8; 141 -> 218; 142 -> 190; 143 -> 80
      144 -> 10; 145 -> 147; 146 -> 226; 147 -> 245; 148 -> 52; 149 -> 12; 150 -> 149; 151 -> 111
      152 -> 81; 153 -> 142; 154 -> 222; 155 -> 237; 156 -> 254; 157 -> 87; 158 -> 164; 159 -> 189
      160 -> 215; 161 -> 145; 162 -> 199; 163 -> 70; 164 -> 97; 165 -> 110; 166 -> 109; 167 -> 18
      168 -> 139; 169 -> 135; 170 -> 131; 171 -> 247; 172 -> 100; 173 -> 224; 174 -> 217; 175 -> 38
      176 -> 115; 177 -> 238; 178 -> 197; 179 -> 28; 180 -> 29; 181 -> 121; 182 -> 235; 183 -> 53
      184 -> 40; 185 -> 71; 186 -> 83; 187 -> 252; 188 -> 187; 189 -> 125; 190 -> 157; 191 -> 138
      192 -> 249; 193 -> 141; 194 -> 65; 195 -> 34; 196 -> 9; 197 -> 202; 198 -> 241; 199 -> 150
      200 -> 7; 201 -> 85; 202 -> 207; 203 -> 158; 204 -> 62; 205 -> 220; 206 -> 42; 207 -> 26
      208 -> 196; 209 -> 148; 210 -> 14; 211 -> 116; 212 -> 120; 213 -> 201; 214 -> 112; 215 -> 95
      216 -> 54; 217 -> 151; 218 -> 60; 219 -> 105; 220 -> 136; 221 -> 221; 222 -> 154; 223 -> 35
      224 -> 108; 225 -> 168; 226 -> 58; 227 -> 234; 228 -> 242; 229 -> 91; 230 -> 41; 231 -> 37
      232 -> 172; 233 -> 47; 234 -> 193; 235 -> 114; 236 -> 244; 237 -> 159; 238 -> 155; 239 -> 250
      240 -> 144; 241 -> 180; 242 -> 19; 243 -> 5; 244 -> 194; 245 -> 88; 246 -> 211; 247 -> 72
      248 -> 55; 249 -> 61; 250 -> 118; 251 -> 69; 252 -> 67; 253 -> 130; 254 -> 243; else -> 21
    }
  }
}
