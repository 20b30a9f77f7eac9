/*
 * Runs TypeScript and JavaScript jobs against a project folder, each printing what one IDE service
 * answers. Most jobs open a project and first call loadTypeScriptPlugin to register the config
 * file names, the config service and the JS parser. tsCommand and tsDiagnostics skip that step and
 * reach their services directly. Several services are created reflectively through instantiate,
 * then driven in the order the host would use them: an editor or read action first, then a query.
 * tsCommand and tsInlays dispose their project when they finish.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.find.findUsages.PsiElement2UsageTargetAdapter
import com.intellij.ide.DataManager
import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.lang.javascript.findUsages.JSUsageFilteringRuleProvider
import com.intellij.lang.javascript.findUsages.JavaScriptFindUsagesConfiguration
import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.impl.JSPsiBuilder
import com.intellij.lang.javascript.service.normalizedNameAndPath
import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.lang.typescript.compiler.TypeScriptServiceHolder
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand
import com.intellij.lang.typescript.compiler.languageService.DiagnosticTemplatesEnProvider
import com.intellij.lang.typescript.compiler.languageService.DiagnosticTemplatesMemoryCache
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.CompletionDetailsRequest
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.Range
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptAreTypesMutuallyAssignableCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptAreTypesMutuallyAssignableRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetElementTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetElementTypeRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetSymbolTypeCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetSymbolTypeRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertiesCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetTypePropertiesRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsRequestArgs
import com.intellij.lang.typescript.editing.TypeScriptServiceInlayHintsService
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigFileType
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigServiceImpl
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.fileTypes.ExactFileNameMatcher
import com.intellij.openapi.fileTypes.WildcardFileNameMatcher
import com.intellij.openapi.fileTypes.ex.FileTypeManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.usageView.UsageInfo
import com.intellij.usages.UsageInfo2UsageAdapter
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.UsageViewImpl
import com.intellij.usages.impl.actions.RuleAction
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Path

/**
 * Maps each job name to its handler; the six names here are the keys callers dispatch on.
 */
internal val jobs005: Map<String, (List<String>) -> Unit> = mapOf(
  "ts-config" to ::tsConfig,
  "ts-diagnostics" to ::tsDiagnostics,
  "ts-command" to ::tsCommand,
  "ts-inlays" to ::tsInlays,
  "js-param-info" to ::jsParamInfo,
  "js-usages" to ::jsUsages,
)

/** The host's part of the TypeScript plug-in's descriptor: the config file names, the config service, the JS parser. */
private fun loadTypeScriptPlugin(project: Project) {
  val fileTypes = FileTypeManagerEx.getInstanceEx()
  // The file names are associated only when the config type has no associations yet, so repeated
  // calls add no duplicate matchers.
  if (fileTypes.getAssociations(TypeScriptConfigFileType).isEmpty()) {
    fileTypes.associate(TypeScriptConfigFileType, ExactFileNameMatcher("tsconfig.json"))
    // The wildcard covers variants such as "tsconfig.app.json"; the exact matcher above covers the
    // plain name.
    fileTypes.associate(TypeScriptConfigFileType, WildcardFileNameMatcher("tsconfig.*.json"))
  }
  // The implementation is built reflectively from the project and registered under the interface,
  // which is the key that getService looks up.
  project.registerService(TypeScriptConfigService::class.java, instantiate<TypeScriptConfigServiceImpl>("com.intellij.lang.typescript.tsconfig.TypeScriptConfigServiceImpl", project))
  // Registers the JS parser for every extension listed in EXTENSIONS.
  PsiManager.registerParser(JSPsiBuilder::parse, *JSPsiBuilder.EXTENSIONS.toTypedArray())
}

/**
 * Fails with IllegalArgumentException instead of returning null when the path has no virtual file.
 */
private fun file(path: String): VirtualFile = LocalFileSystem.getInstance().findFileByPath(path) ?: throw IllegalArgumentException("No file $path")

/**
 * 005: for each file (or folder) of the project folder, the config that governs it, the JS config, the configs found
 * near it by name, and which of the other given files it may import from. With --change=<config>:<text> the config is
 * then written (and put back at the end), the service is told as by the host's file watcher, and the lookups are repeated.
 */
private fun tsConfig(args: List<String>) {
  // partition keeps the order of the other arguments, so the first remaining path is the project
  // folder.
  val (changes, paths) = args.partition { it.startsWith("--change=") }
  // At least the folder and one file or folder are required.
  require(paths.size >= 2) { "usage: ts-config <project folder> <file or folder>... [--change=<config>:<new text>]" }
  // Making the base absolute and normalized lets relativize in name() produce clean relative
  // paths.
  val base = Path.of(paths[0]).toAbsolutePath().normalize()
  val project = openProject(base)
  loadTypeScriptPlugin(project)
  val service = project.getService(TypeScriptConfigService::class.java)!!
  // Each path is resolved against the project folder, and a missing one stops the job before any
  // lookup.
  val files = paths.drop(1).map { LocalFileSystem.getInstance().findFileByNioFile(base.resolve(it)) ?: throw IllegalArgumentException("No file $it in $base") }
  // Prints a path relative to the project folder, or "none" when no config was found.
  fun name(file: VirtualFile?) = file?.let { base.relativize(it.toNioPath()).toString() } ?: "none"
  // A local function, so the same read-action lookups can run again after the change.
  fun lookups() = application.runReadAction(Runnable {
    for (file in files) {
      println("${name(file)}:")
      println("  tsconfig: ${name(service.getPreferableConfig(file)?.configFile)}")
      println("  js config: ${name(service.getPreferableJSConfig(file)?.configFile)}")
      // The directory flag decides whether configs are searched in the folder itself or near the
      // file, and the printed label follows it.
      val near = TypeScriptConfigServiceImpl.getNearestParentTsConfigs(project, file, file.isDirectory)
      println("  configs ${if (file.isDirectory) "in the folder" else "near"}: ${near.joinToString { name(it) }.ifEmpty { "none" }}")
      // Only plain files are checked: each other plain file is tested as an import target with
      // isAccessible(file, it).
      if (!file.isDirectory) println("  may import: ${files.filter { it != file && !it.isDirectory && service.isAccessible(file, it) }.joinToString { name(it) }.ifEmpty { "none" }}")
    }
  })
  lookups()
  // Only the last --change counts; without one, the job ends after the first lookups.
  // "--change=tsconfig.json:{}" yields the config "tsconfig.json" and the text "{}". The split is
  // at the first colon, so the text may contain colons but the path may not.
  val change = changes.lastOrNull()?.removePrefix("--change=") ?: return
  val config = base.resolve(change.substringBefore(':'))
  // null marks a config that did not exist before, so the finally block deletes it instead of
  // restoring text.
  val before = if (Files.isRegularFile(config)) Files.readString(config) else null
  // The count is captured before the write so the listener can print how far the tracker moved.
  val count = service.tracker.modificationCount
  // The listener is tied to the project as its parent disposable.
  service.addConfigListener({ println("listener heard: ${name(it)} changed (tracker +${service.tracker.modificationCount - count})") }, project)
  try {
    Files.writeString(config, change.substringAfter(':'))
    // The file is looked up after writing, so a newly created config is found too.
    val changed = LocalFileSystem.getInstance().findFileByNioFile(config)!!
    println("${name(changed)} changed")
    // The host's file watcher tells the service which configs changed
    (service as TypeScriptConfigServiceImpl).afterUpdate(listOf(changed))
    lookups()
  }
  finally {
    // Runs even when the lookups throw, so the project folder is left as it was.
    if (before == null) Files.deleteIfExists(config) else Files.writeString(config, before)
  }
}

/**
 * 005: the templates of the given diagnostic codes, from the diagnostic messages of [version] that the URL in the
 * registry key ts.highlightCodeInErrorTooltips.diagnosticMessages.url points to.
 */
private fun tsDiagnostics(args: List<String>) {
  require(args.size >= 2) { "usage: ts-diagnostics <version> <code>..." }
  // The temporary system path is set only when none is configured.
  if (System.getProperty("idea.system.path") == null) System.setProperty("idea.system.path", Files.createTempDirectory("system").toString())
  val provider = openProject().getService(DiagnosticTemplatesEnProvider::class.java)!!
  for (code in args.drop(1)) {
    // args[0] is the version; a code that is not an integer throws NumberFormatException.
    val templates = provider.getTemplates(args[0], DiagnosticTemplatesMemoryCache.GetCriteria(code.toInt()))
    // Several templates are joined with " | ".
    println("$code: ${templates.joinToString(" | ").ifEmpty { "(no template)" }}")
  }
}

/**
 * 005: one command of the TypeScript service on a file; an argument names a piece of the file's text by its first
 * occurrence. Prints the service's answer.
 */
private fun tsCommand(args: List<String>) {
  require(args.size >= 2) { "usage: ts-command <file> <command> [text...]" }
  val path = Path.of(args[0]).toAbsolutePath().normalize()
  val project = openProject(path.parent)
  val vf = file(path.toString())
  // The file is opened in an editor before the document is read and the service is queried.
  FileEditorManager.getInstance(project).openFile(vf, true)
  val text = FileDocumentManager.getInstance().getDocument(vf).text
  val name = vf.normalizedNameAndPath()!!
  // Uses the first occurrence only, with an exclusive end: "foo" at offset 10 gives Range(10, 13).
  fun range(piece: String): Range = text.indexOf(piece).takeIf { it >= 0 }?.let { Range(it, it + piece.length) } ?: throw IllegalArgumentException("'$piece' is not in ${vf.name}")
  val service = TypeScriptServiceHolder.getForFile(project, vf) ?: throw IllegalArgumentException("${vf.name} is not a script")
  val gson = GsonBuilder().create()
  // Blocks the calling thread until the service answers; the answer may be null.
  fun <R> run(command: TypeScriptServiceQueueCommand<*, R>): R? = runBlocking { service.execute(command) }
  fun elementType(piece: String): JsonObject? =
    run(TypeScriptGetElementTypeCommand(TypeScriptGetElementTypeRequestArgs(name, range(piece), false, null), null, vf))
  // Every command but provideInlayHints reads args[2], so omitting it throws
  // IndexOutOfBoundsException.
  val answer: Any? = when (args[1]) {
    "ideGetElementType" -> elementType(args[2])
    "ideGetSymbolType" -> run(TypeScriptGetSymbolTypeCommand(TypeScriptGetSymbolTypeRequestArgs(name, range(args[2]).start)))
    "ideGetTypeProperties" -> run(TypeScriptGetTypePropertiesCommand(TypeScriptGetTypePropertiesRequestArgs(elementType(args[2])!!["id"].asInt)))
    "ideAreTypesMutuallyAssignable" -> run(TypeScriptAreTypesMutuallyAssignableCommand(
      TypeScriptAreTypesMutuallyAssignableRequestArgs(elementType(args[2])!!["id"].asInt, elementType(args[3])!!["id"].asInt)))
    "completionEntryDetails" -> {
      val end = range(args[2]).end
      // The line is 1-based and counts the newlines before the end of the piece.
      val line = text.substring(0, end).count { it == '\n' } + 1
      run(CompletionDetailsRequest(args.drop(3)).apply {
        arguments.file = name
        arguments.line = line
        // This gives the 1-based column just after the piece. For "ab\ncd" with the piece "cd":
        // end is 5, the line is 2, lastIndexOf gives 2, so the offset is 3. On the first line
        // lastIndexOf is -1, giving end + 1.
        arguments.offset = end - text.lastIndexOf('\n', end - 1)
      })
    }
    "provideInlayHints" -> run(instantiate<TypeScriptServiceQueueCommand<*, *>>(
      "com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsCommand", TypeScriptInlayHintsRequestArgs(name, 0, text.length)))
    else -> throw IllegalArgumentException("Unknown command ${args[1]}")
  }
  // Gson prints a null answer as "null".
  println(gson.toJson(answer))
  Disposer.dispose(project)
}

/**
 * 005: the inlay hints of lines [from, to] of a file, by their source; with "stale" the document is edited after the
 * request began, and the hints are not applied.
 */
private fun tsInlays(args: List<String>) {
  require(args.size >= 3) { "usage: ts-inlays <file> <from line> <to line> [stale]" }
  val path = Path.of(args[0]).toAbsolutePath().normalize()
  val project = openProject(path.parent)
  loadTypeScriptPlugin(project)
  val vf = file(path.toString())
  FileEditorManager.getInstance(project).openFile(vf, true)
  val editor = TextEditorImpl(project, vf).editor
  val document = editor.document
  // Line numbers are 1-based and inclusive: "3 5" spans from the start of the third line to the
  // end of the fifth.
  val range = TextRange(document.getLineStartOffset(args[1].toInt() - 1), document.getLineEndOffset(args[2].toInt() - 1))
  // The stamp is taken before the optional edit, so with "stale" the request carries the stamp of
  // an older document.
  val stamp = document.modificationStamp
  if (args.getOrNull(3) == "stale") document.insertString(0, "// edited while the hints were computed\n")
  val service = TypeScriptServiceInlayHintsService.getInstance(project)
  val result = runBlocking { service.updateHints(editor, range, stamp) }
  println("result: ${result.javaClass.simpleName}")
  // The inlays are grouped by their source, and each group is printed with its count.
  val inlays = DeclarativeInlayHintsPass.getInlays(editor)
  if (inlays.isEmpty()) println("inlays: none")
  for ((source, hints) in inlays) {
    println("$source: ${hints.size} hints")
    for (hint in hints) {
      val line = document.getLineNumber(hint.offset)
      // The column is 1-based, measured from the start of the hint's line.
      println("  line ${line + 1} column ${hint.offset - document.getLineStartOffset(line) + 1}: '${hint.text}'")
    }
  }
  Disposer.dispose(project)
}

/**
 * 005: parameter info with the caret right after the first occurrence of [text] in a file of the project folder:
 * each signature of the callee, whether the arguments so far fit it, and the current parameter.
 */
private fun jsParamInfo(args: List<String>) {
  // Exactly the file and the text are required.
  require(args.size == 2) { "usage: js-param-info <file> <text before the caret>" }
  val path = Path.of(args[0]).toAbsolutePath().normalize()
  val project = openProject(path.parent)
  loadTypeScriptPlugin(project)
  val psiFile = PsiManager.getInstance(project).findFile(file(path.toString())) ?: throw IllegalArgumentException("${path.fileName} is not a script")
  // The caret goes right after the text: "f(1, " found at 40 gives offset 45.
  val offset = psiFile.text.indexOf(args[1]).takeIf { it >= 0 }?.plus(args[1].length) ?: throw IllegalArgumentException("'${args[1]}' is not in ${path.fileName}")
  val handler = instantiate<com.intellij.javascript.JSParameterInfoHandler>("com.intellij.javascript.JSParameterInfoHandler")
  // The handler is queried inside a read action.
  val items = application.runReadAction(Computable { handler.showParameterInfo(ParameterInfoContext(psiFile, offset)) })
  if (items.isEmpty()) println("no parameter info at offset $offset")
  for (item in items) {
    // The current parameter is the highlighted slice of the item's own text; it is left out when
    // there is no highlight.
    val current = item.highlightedRange?.let { " current: ${it.substring(item.text)}" } ?: ""
    println("${if (item.isEnabled) "fits    " else "disabled"} (${item.text})$current")
  }
}

/**
 * 005: the usages of the functions named [name] in the project folder's scripts, as a usage view shows them with the
 * dynamic usages hidden, then with the toggle on, then the options after the view is closed.
 */
private fun jsUsages(args: List<String>) {
  require(args.size == 2) { "usage: js-usages <project folder> <function name>" }
  val base = Path.of(args[0]).toAbsolutePath().normalize()
  val project = openProject(base)
  loadTypeScriptPlugin(project)
  // Lists only the direct entries of the folder, sorted by path; use closes the directory stream.
  val psiFiles = Files.list(base).use { paths -> paths.sorted().toList() }.mapNotNull { LocalFileSystem.getInstance().findFileByNioFile(it) }
    .mapNotNull { PsiManager.getInstance(project).findFile(it) }
  // A pre-order walk: each element comes before its children.
  fun walk(element: PsiElement): Sequence<PsiElement> = sequenceOf(element) + element.children.asSequence().flatMap { walk(it) }
  val elements = psiFiles.flatMap { walk(it).toList() }
  val targets = elements.filter { it is JSFunctionItem && it.name == args[1] }.map { PsiElement2UsageTargetAdapter(it) }
  require(targets.isNotEmpty()) { "No function ${args[1]} in $base" }
  // The host's search: every reference by that name is a usage candidate
  val usages = elements.filter { it is JSReferenceExpression && it.referenceNameElement?.text == args[1] }.map { UsageInfo2UsageAdapter(UsageInfo(it)) }
  val view = UsageViewImpl(targets.toTypedArray<UsageTarget>(), usages)
  val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.LANGUAGE, JSLanguageDialect.JAVASCRIPT).build()
  // The same context backs the action event below, giving the toggle its project and language.
  DataManager.getInstance().focusedDataContext = context
  val provider = instantiate<JSUsageFilteringRuleProvider>("com.intellij.lang.javascript.findUsages.JSUsageFilteringRuleProvider")
  // single() throws unless the provider offers exactly one action.
  val toggle = provider.createFilteringActions(view).single() as RuleAction
  fun show(title: String) {
    val rules = provider.getActiveRules(project)
    // The active rules are read afresh on each call, so the second call sees the toggled state. A
    // usage is shown only when every rule accepts it.
    val shown = view.usages.filter { usage -> rules.all { it.isVisible(usage, view.targets) } }
    println("$title: ${shown.joinToString { (it as UsageInfo2UsageAdapter).element.let { e -> "${e.containingFile?.name}:${e.text}" } }.ifEmpty { "none" }}")
  }
  show("${toggle.templateText} off")
  toggle.actionPerformed(AnActionEvent(context, "UsageViewPopup"))
  show("${toggle.templateText} on")
  // The view is disposed before the options are read, so the output shows what remains once it
  // closes.
  Disposer.dispose(view)
  val options = JavaScriptFindUsagesConfiguration.getFindUsagesOptions(project, null)
  println("view closed: showDynamicUsages=${options.isShowDynamicUsages}, kept choice=${options.isShowDynamicUsagesInPopup}")
}
