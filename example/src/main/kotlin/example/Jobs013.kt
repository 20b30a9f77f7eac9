/*
 * Registers four notebook jobs around SQL cells: inserting an SQL cell with an action, building
 * the SQL cell toolbars, running an SQL cell against a database, and listing the files offered
 * from workspace attachments. openNotebook writes the given cells, in the notebook's text form,
 * into the project folder and opens an editor on that file. printCells reads the cells back from
 * that editor, so the insert and toolbar jobs show the notebook before and after they act on it.
 * Most classes are created by name under the CELLS package. The SQL run calls a top-level suspend
 * function by reflection and hands it the continuation itself.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.google.gson.JsonParser
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jupyter.data.input.JupyterDataInputValuesContributorExtensionPoint
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.notebooks.visualization.NotebookCellInlayController
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.ui.ComponentInlayRenderer
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.pycharm.ds.data.DataSpellWorkspaceContextService
import com.intellij.pycharm.ds.jupyter.customCells.JupyterSqlPluginSettings
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadata
import com.intellij.pycharm.ds.jupyter.customCells.ui.SqlCellToolbarInlayController
import java.awt.Container
import java.nio.file.Files
import javax.swing.AbstractButton
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.notebooks.psi.jupyter.psi.JupyterFile

internal val jobs013: Map<String, (List<String>) -> Unit> =
  mapOf("sql-insert" to ::sqlInsert, "sql-toolbar" to ::sqlToolbar, "sql-run" to ::sqlRun, "ds-files" to ::dsFiles)

private const val CELLS = "com.intellij.pycharm.ds.jupyter.customCells"

/**
 * The host opens a notebook editor over [cells] ("[code:|md:|raw:|sql:]source", "\n" for a line break), in the editor's text
 * form: a marker line "#%%" (with "md", "raw" or the header "sql") before each cell.
 */
private fun openNotebook(project: Project, cells: List<String>): EditorImpl {
  // The parser is registered for the ipynb extension before the file is written and its document
  // loaded.
  PsiManager.registerParser({ p, file -> JupyterFile(p, file) }, "ipynb")
  val text = cells.joinToString("\n") { spec ->
    val kind = spec.substringBefore(':', "code").takeIf { it in setOf("code", "md", "raw", "sql") } ?: "code"
    val source = if (spec.startsWith("$kind:")) spec.removePrefix("$kind:") else spec
    (if (kind == "code") NotebookCellLines.MARKER else "${NotebookCellLines.MARKER} $kind") + "\n" + source.replace("\\n", "\n")
  }
  // The text always goes to notebook.ipynb in the project's base folder, replacing any file
  // written there by an earlier job, and the base path must be non-null.
  val file = Files.writeString(java.nio.file.Path.of(project.basePath!!, "notebook.ipynb"), text)
  val notebookFile = BackedNotebookVirtualFile(LocalFileSystem.getInstance().findFileByNioFile(file)!!)
  return EditorImpl(FileDocumentManager.getInstance().getDocument(notebookFile), project, notebookFile)
}

/**
 * Each cell prints on one line with its index, type and source. Line breaks show as backslash-n,
 * an empty source shows as "(empty)", and the cell's SQL metadata is appended when it has any.
 */
private fun printCells(editor: EditorImpl) = editor.getNotebookFile().notebook.cells.forEach { cell ->
  println("  ${cell.index}: ${cell.cellType} ${cell.source.replace("\n", "\\n").ifEmpty { "(empty)" }}" + (cell.getSqlMetadata()?.let { " $it" } ?: ""))
}

/**
 * 013_customCells: an SQL insert action (`above`, `below`, `border-above`, `border-below`, `below-new`) on the second cell
 * of a notebook of [args] cells; prints the cells before and after.
 */
private fun sqlInsert(args: List<String>) {
  val actions = mapOf(
    "above" to "NotebookInsertSQLCellAboveAction", "below" to "NotebookInsertSQLCellBelowAction",
    "border-above" to "NotebookCellBorderInsertSQLCellAboveAction", "border-below" to "NotebookCellBorderInsertSQLCellBelowAction",
    "below-new" to "NotebookInsertSQLCellBelowActionNew",
  )
  val className = actions[args.firstOrNull()] ?: throw IllegalArgumentException("action must be one of ${actions.keys}")
  val action: AnAction = instantiate("$CELLS.ui.actions.$className")
  val editor = openNotebook(openProject(), args.drop(1))
  println("cells:")
  printCells(editor)
  // This is the second cell interval, or the last one when the notebook has only one cell.
  val secondCell = NotebookCellLines.get(editor.document).intervals.let { it.getOrElse(1) { _ -> it.last() } }
  // The caret goes to the start of that cell's last line, and the cell holding the caret is
  // printed again at the end to show where the action left it.
  editor.caretModel.moveToOffset(editor.document.getLineStartOffset(secondCell.lines.last))
  // The event gets a clone of the template presentation, so update changes this event's
  // presentation, which the next line reads.
  val event = AnActionEvent(editor.dataContext, "EditorGutter", action.templatePresentation.clone())
  action.update(event)
  println("$className (enabled: ${event.presentation.isEnabledAndVisible}, text in toolbar: ${action.templatePresentation.getClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR) == true}) on cell ${secondCell.ordinal}:")
  action.actionPerformed(event)
  printCells(editor)
  // The caret's offset is turned into a line and the line into a cell, which gives the ordinal of
  // the cell the caret ends in.
  println("caret in cell ${NotebookCellLines.get(editor.document).getCell(editor.document.getLineNumber(editor.caretModel.offset)).ordinal}")
}

/**
 * 013_customCells: the notebook editor asks `SqlCellToolbarInlayController.Factory` for each cell of [args]; prints the
 * toolbars (data source, variable), then picks the first data source and the shown variable name for the first SQL cell
 * and asks twice more. `--data-sources=a,b` names the project's data sources, `--disabled` turns SQL cells off.
 */
private fun sqlToolbar(args: List<String>) {
  // Arguments starting with "--" are options and all others are cells, whatever their position.
  val (options, cells) = args.partition { it.startsWith("--") }
  // SQL cells are turned off before the project and editor exist, and the setting stays off for
  // the rest of the process.
  if ("--disabled" in options) JupyterSqlPluginSettings.isEnabled = false
  val project = openProject()
  options.firstOrNull { it.startsWith("--data-sources=") }?.removePrefix("--data-sources=")?.split(',')?.forEach {
    // Each comma-separated name adds one data source to the project before the notebook is opened.
    LocalDataSourceManager.getInstance(project).dataSources.add(LocalDataSource(it, "", null, null))
  }
  val editor = openNotebook(project, cells)
  val factory: NotebookCellInlayController.Factory = instantiate("$CELLS.ui.SqlCellToolbarInlayController\$Factory")
  var controllers = mapOf<Int, NotebookCellInlayController>()
  // Asks the factory once for every cell interval, passing the previous round's controllers so it
  // can reuse them. A toolbar whose controller is among the previous ones prints "(kept)",
  // otherwise "(new)". Previous controllers missing from the new round have their inlays disposed,
  // and the new map is returned.
  fun computeAll(): Map<Int, NotebookCellInlayController> {
    val intervals = NotebookCellLines.get(editor.document).intervals
    // The map is keyed by each interval's position in the list, while the loop below looks
    // controllers up by each interval's ordinal.
    val computed = intervals.indices.mapNotNull { i -> factory.compute(editor, controllers.values, intervals.listIterator(i))?.let { i to it } }.toMap()
    for (interval in intervals) {
      val controller = computed[interval.ordinal]
      val buttons = controller?.let { toolbarButtons(it) }
      println("  ${interval.ordinal}: " + (buttons?.joinToString(" ", postfix = if (controller in controllers.values) " (kept)" else " (new)") { "[${it.text}]" } ?: "no toolbar"))
    }
    // The host lets go of the controllers that were not kept.
    controllers.values.filter { it !in computed.values }.forEach { Disposer.dispose(it.inlay) }
    return computed
  }
  println("toolbars:")
  controllers = computeAll()
  // With no SQL toolbar at all, the job ends after the first listing.
  val first = controllers.values.firstOrNull() as? SqlCellToolbarInlayController ?: return
  // The first toolbar's buttons are taken as the data source combo and the variable name popup,
  // each carrying its action as a client property. Fewer than two buttons makes this destructuring
  // throw.
  val (combo, popup) = toolbarButtons(first).map { it.getClientProperty(AnAction::class.java) as AnAction }
  (combo as ActionGroup).getChildren(null).firstOrNull()?.let { it.actionPerformed(AnActionEvent(editor.dataContext, "EditorTab")) }
  // The popup action is updated on a cloned presentation before it runs, and the same presentation
  // goes into the event it runs with.
  popup.actionPerformed(AnActionEvent(editor.dataContext, "EditorTab", popup.templatePresentation.clone().also { popup.update(AnActionEvent(editor.dataContext, "EditorTab", it)) }))
  println("after choosing a data source and the variable name for cell ${first.cell.index}:")
  printCells(editor)
  println("toolbars:")
  // This round passes the first round's controllers, so "(kept)" and "(new)" show which toolbars
  // survived choosing the data source and variable name.
  controllers = computeAll()
  println("toolbars, asked again:")
  // The result is not stored, so this round is compared against the same controllers as the round
  // before it.
  computeAll()
}

private fun toolbarButtons(controller: NotebookCellInlayController): List<AbstractButton> {
  // Walks the component tree depth first and collects every button, nested ones included, in
  // component order.
  fun Container.buttons(): List<AbstractButton> = components.flatMap { if (it is AbstractButton) listOf(it) else (it as? Container)?.buttons().orEmpty() }
  return (controller.inlay.renderer as ComponentInlayRenderer).buttons()
}

/**
 * 013_customCells: runs the SQL cell `sql:<query>` of a notebook against the data source [url] ([user], [password]) through
 * `processSqlRequestBody`; prints the result sent to the kernel and its table.
 */
private fun sqlRun(args: List<String>) {
  require(args.size >= 3) { "usage: sql-run <jdbc url> <user> [password] <query>" }
  val project = openProject()
  // The query becomes the second cell, after a code cell, so getCell(1) below is the SQL cell.
  val editor = openNotebook(project, listOf("import pandas", "sql:" + args.last()))
  val cell = editor.getNotebookFile().notebook.getCell(1)
  // With exactly three arguments, the third is the query and no password is passed. With four or
  // more, the third is the password and the last is the query.
  val dataSource = LocalDataSource("database", args[0], args[1], args.getOrNull(2)?.takeIf { args.size > 3 })
  val data: Any = instantiate("$CELLS.sql.run.JupyterDBSqlTaskData", "df")
  val executor: Any = instantiate("$CELLS.sql.run.JupyterSqlTaskExecutor", instantiate<Any>("$CELLS.sql.run.JupyterSqlDataConsumer\$Config", 100))
  val process = Class.forName("$CELLS.sql.run.ProcessSqlRequestBodyKt").declaredMethods.first { it.name == "processSqlRequestBody" }
  val result = runBlocking {
    // A value returned other than the suspend marker becomes the result at once; otherwise
    // runBlocking waits until the continuation is resumed.
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
      try {
        // The runBlocking scope is passed first, then project, notebook file, task data, executor,
        // data source and the cell's source, with the continuation last.
        process.invoke(null, this, project, editor.getNotebookFile(), data, executor, dataSource, cell.source, continuation)
      } catch (e: java.lang.reflect.InvocationTargetException) {
        // Unwrapping the reflective wrapper lets the function's own exception reach the caller of
        // runBlocking.
        throw e.targetException
      }
    }
  } as String
  println("sent to the kernel: $result")
  // The result is read as a JSON object holding a columns array and a data array of rows, and a
  // JSON null cell prints as "null".
  val frame = JsonParser.parseString(result).asJsonObject
  println(frame["columns"].asJsonArray.joinToString(" | ") { it.asString })
  frame["data"].asJsonArray.forEach { row -> println(row.asJsonArray.joinToString(" | ") { if (it.isJsonNull) "null" else it.asString }) }
}

/**
 * 013_customCells: attaches [args] paths to the project's workspace and prints the files
 * `DataSpellJupyterDataInputValuesContributorExtension.getFiles` offers (those that still exist).
 */
private fun dsFiles(args: List<String>) {
  val project = openProject()
  // Each path is attached in the order given.
  args.forEach { DataSpellWorkspaceContextService.getInstance(project).attach(it) }
  val extension: JupyterDataInputValuesContributorExtensionPoint = instantiate("$CELLS.uiDataspell.DataSpellJupyterDataInputValuesContributorExtension")
  // This counts the paths given, not the files offered below.
  println("attached: ${args.size}")
  extension.getFiles(project).forEach { println("offered: ${it.path}") }
}
