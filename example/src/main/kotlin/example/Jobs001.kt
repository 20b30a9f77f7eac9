@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeFileEditorModel
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.PatchItemOperationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

internal val jobs001: Map<String, (List<String>) -> Unit> = mapOf("file-editor" to ::fileEditor, "patch-context" to ::patchContext)

/** 001_com: the frontend's default editor of `<file>` over a backend editor model named `[name]` (no name: the model has none yet). */
private fun fileEditor(args: List<String>) {
  require(args.isNotEmpty()) { "usage: file-editor <file> [name]" }
  val lifetime = LifetimeDefinition()
  val model = BeFileEditorModel(BeControl(), Property(args.getOrNull(1)))
  val editor: FileEditor = instantiate("com.jetbrains.rdclient.fileEditors.FrontendDefaultFileEditor", VirtualFile(Path.of(args[0])), lifetime, model, null)
  val view = editor.getComponent()
  println("file: ${editor.getFile()?.path}")
  println("view: ${view.javaClass.simpleName} of ${view.name}, the same on each call: ${view === editor.getComponent()}")
  println("valid: ${editor.isValid()}")
  println("name: ${editor.getName()}")
  lifetime.terminate()
}

/** The host's protocol model of two kinds of patch items. */
private class DocumentVersion(version: Long) : RdPatchItemVersion(version)
private class CaretVersion(version: Long) : RdPatchItemVersion(version)

/**
 * 001_com: a patch with the extensions and expected item versions given (`doc:<version>`, `caret:<version>`, any other word
 * an extension; a number a numeric one); prints what the patch handler context reads from it, then launches two blocks
 * that each take a while, and shows that the second starts only after the first ends (both inside the patch engine lock).
 */
private fun patchContext(args: List<String>) {
  val versionArgs = args.filter { it.startsWith("doc:") || it.startsWith("caret:") }
  val versions = versionArgs.map {
    val version = it.substringAfter(':').toLong()
    if (it.startsWith("doc:")) DocumentVersion(version) else CaretVersion(version)
  }
  val extensions = (args - versionArgs.toSet()).map { it.toLongOrNull() ?: it }
  val session = ClientAppSession(ClientId("guest-1"))
  session.registerService(FrontendRdPatchHandlerContext.ScopeHolder::class.java,
                          FrontendRdPatchHandlerContext.ScopeHolder(CoroutineScope(SupervisorJob())))
  val context = FrontendRdPatchHandlerContext(session, RdPatch(extensions, versions), FrontendAsyncRequest(1), PatchItemOperationType.Apply)
  println("first numeric extension: ${context.getExtension<Long, String> { "#$it" }}")
  println("first text extension: ${context.getExtension<String, Int> { it.length }?.let { "$it characters" }}")
  println("expected document versions: ${context.getAllExpected<DocumentVersion, Long> { it.version }}")
  println("expected caret versions: ${context.getAllExpected<CaretVersion, Long> { it.version }}")
  val done = CountDownLatch(2)
  ClientId.withClientId(session.clientId) {
    for (block in 1..2) {
      context.launch {
        println("block $block starts for ${ClientId.current.value} on the UI thread: ${SwingUtilities.isEventDispatchThread()}")
        delay(100)
        println("block $block ends")
        done.countDown()
      }
    }
  }
  check(done.await(10, TimeUnit.SECONDS)) { "the blocks did not run" }
}
