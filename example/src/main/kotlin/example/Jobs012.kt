/*
 * Registers three jobs that drive cloud completion classes directly. One fills a completion
 * context under a token budget, one asks two client-selection strategies whether they apply to a
 * file, and one asks a repomap context collector for a strategy per file. Classes the example
 * cannot name are created through instantiate, and their members are reached by reflection.
 * Suspend members go through callSuspend, which passes the current continuation as the extra last
 * argument. Arguments are read as key=value pairs or flag words, and an unknown one stops the job
 * with an exception before anything is built.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import ai.grazie.code.features.repomap.completion.context.strategy.DirectoryRepomapStrategy
import ai.grazie.code.features.repomap.completion.context.strategy.DirectoryRepomapStrategyConfiguration
import ai.grazie.model.llm.profile.LLMProfileID
import com.intellij.ide.Region
import com.intellij.ide.RegionSettings
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.client.selection.ClientSelectionStrategy
import com.intellij.ml.llm.completion.cloud.context.mainEditor.CloudCompletionContext
import com.intellij.ml.llm.completion.cloud.context.mainEditor.CloudCompletionTokenizer
import com.intellij.ml.llm.completion.cloud.context.mainEditor.CodeEngineContextCollectorAdapter
import com.intellij.ml.llm.completion.cloud.context.mainEditor.ContextItem
import com.intellij.ml.llm.completion.cloud.context.mainEditor.FileCollector
import com.intellij.ml.llm.completion.cloud.privacy.PString
import com.intellij.ml.llm.completion.cloud.settings.FeatureToggles
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal val jobs012: Map<String, (List<String>) -> Unit> =
  mapOf("token-context" to ::tokenContext, "cloud-client" to ::cloudClient, "repomap-collector" to ::repomapCollector)

/** `\n` in a command-line argument stands for a line break. */
private fun String.unescaped() = replace("\\n", "\n")
/**
 * The reverse of unescaped, for printing: line breaks show as backslash-n and the whole string is
 * quoted, so an empty value prints as two quote marks.
 */
private fun String.shown() = "\"" + replace("\n", "\\n") + "\""

/** Calls the suspend member [name] of [receiver] (a class the example cannot name: it is internal to its part). */
private suspend fun callSuspend(receiver: Any, name: String, vararg args: Any?): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
  receiver.javaClass.methods.first { it.name == name && it.parameterCount == args.size + 1 }.invoke(receiver, *args, continuation)
}

/**
 * 012_cloud: the completion context that `TokenCounter` fills within `<budget>` tokens with `SimpleCloudCompletionTokenizer`
 * (4 characters a token) and at most `<items limit>` items: `path=<file path>`, `prefix=<text before the caret>`,
 * `suffix=<text after it>`, each `item=<path>=<content>` a context item (`\n` a line break).
 */
private fun tokenContext(args: List<String>) {
  require(args.size >= 2) { "usage: token-context <budget> <items limit> [path=…] [prefix=…] [suffix=…] [item=<path>=<content>]…" }
  // Groups arguments by the text before their first '=' and keeps everything after it as the
  // value. For example, "item=a.kt=x=1" becomes key item with value "a.kt=x=1", which is later
  // split at its first '=' into path a.kt and content "x=1". A repeated path, prefix or suffix
  // makes single() below throw.
  val given = args.drop(2).groupBy({ it.substringBefore('=') }, { it.substringAfter('=').unescaped() })
  val unknown = given.keys - setOf("path", "prefix", "suffix", "item")
  require(unknown.isEmpty()) { "unknown input: $unknown" }
  // Without a path argument, both the snapshot and the file path supplier get an empty path.
  val snapshot = CloudCompletionRequest.Snapshot(VirtualFile(Path.of(given["path"]?.single() ?: "")))
  val tokenizer: CloudCompletionTokenizer = instantiate("com.intellij.ml.llm.completion.cloud.context.mainEditor.SimpleCloudCompletionTokenizer")
  // The budget and items limit go through toInt, so a non-number throws NumberFormatException
  // before the counter is created.
  val counter: Any = instantiate("com.intellij.ml.llm.completion.cloud.context.mainEditor.TokenCounter", args[0].toInt(), args[1].toInt(), tokenizer, snapshot)
  val items = given["item"].orEmpty().map { ContextItem(it.substringBefore('='), PString(it.substringAfter('='))) }
  val context = runBlocking {
    // The counter is filled in this order: file path, then prefix and suffix, then context items.
    // Only then is it built, and the tokens left are read afterwards from the same counter.
    counter.javaClass.getMethod("withFilePath", Function0::class.java).invoke(counter, { PString(given["path"]?.single() ?: "") })
    // callSuspend picks the first public method with this name that has one more parameter than
    // the arguments given, the extra one being the continuation.
    callSuspend(counter, "withFileContext", suspend { FileCollector.FileContext(PString(given["prefix"]?.single() ?: ""), PString(given["suffix"]?.single() ?: "")) })
    val itemFlow: suspend () -> Flow<ContextItem> = { items.asFlow() }
    callSuspend(counter, "withContextItems", itemFlow)
    counter.javaClass.getMethod("build").invoke(counter) as CloudCompletionContext
  }
  println("file path: ${context.filepath.string.shown()}")
  println("prefix: ${context.prefix.string.shown()}")
  println("suffix: ${context.suffix.string.shown()}")
  println("items: ${context.items.joinToString { "${it.filepath} ${it.content.string.shown()}" }.ifEmpty { "none" }}")
  println("tokens left: ${counter.javaClass.getMethod("getAvailable").invoke(counter)}")
}

/**
 * 012_cloud: which client the completion strategies pick for a file (`<file>`), with the region (`region=<REGION>`) and the
 * feature toggles (`text-file`: completion in text files, `grazie-text`: text completion in text) given.
 */
private fun cloudClient(args: List<String>) {
  require(args.isNotEmpty()) { "usage: cloud-client <file> [region=<REGION>] [text-file] [grazie-text]" }
  args.drop(1).forEach {
    when {
      // Region.valueOf takes only an exact enum constant name; any other text throws
      // IllegalArgumentException.
      it.startsWith("region=") -> RegionSettings.setRegion(Region.valueOf(it.substringAfter('=')))
      // The toggles are set globally before the request is built, and they stay set for the rest
      // of the process.
      it == "text-file" -> FeatureToggles.completionInTextFileEnabled = true
      it == "grazie-text" -> FeatureToggles.useGrazieForTextCompletionInText = true
      else -> throw IllegalArgumentException("unknown input: $it")
    }
  }
  val request = CloudCompletionRequest(openProject(), CloudCompletionRequest.Snapshot(VirtualFile(Path.of(args[0]))))
  val profiles = listOf(LLMProfileID("default"))
  println("region: ${RegionSettings.getRegion()}, file type: ${request.parameters.file.fileType.name}")
  // Both strategies get the same request and profile list, and resolveClient is called only when
  // isApplicable returns true.
  for (name in listOf("CodeCompleteInChina", "TextCompletionStrategy")) {
    val strategy: ClientSelectionStrategy = instantiate("com.intellij.ml.llm.completion.cloud.client.selection.$name")
    runBlocking {
      println("$name: " + if (strategy.isApplicable(request, profiles)) "applies, client ${strategy.resolveClient(request, profiles)}" else "does not apply")
    }
  }
}

/** 012_cloud: the strategies `DirectoryRepomapContextCollector` builds for a request on each file given. */
private fun repomapCollector(files: List<String>) {
  val configuration = DirectoryRepomapStrategyConfiguration()
  // The same configuration object is passed here and compared by identity below, which shows
  // whether each strategy holds the collector's own configuration.
  val collector: CodeEngineContextCollectorAdapter =
    instantiate("com.intellij.ml.llm.completion.cloud.context.mainEditor.DirectoryRepomapContextCollector", configuration)
  val project = openProject()
  println("collector: ${collector.id}")
  val strategies = files.map { file ->
    runBlocking { collector.createStrategy(CloudCompletionRequest(project, CloudCompletionRequest.Snapshot(VirtualFile(Path.of(file))))) }
      as DirectoryRepomapStrategy<*>
  }
  strategies.forEachIndexed { i, strategy ->
    println("${files[i]}: strategy over ${strategy.providers.joinToString()}, the collector's configuration: ${strategy.configuration === configuration}")
  }
  // The set is as large as the list only when no two requests produced strategies that compare
  // equal; a single shared instance would print false.
  println("a new strategy for each request: ${strategies.toSet().size == strategies.size}")
}
