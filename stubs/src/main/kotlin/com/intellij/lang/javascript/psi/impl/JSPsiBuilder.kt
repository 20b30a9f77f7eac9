// Stand-in for the JavaScript plug-in's parser: the typescript package (js-psi-dump.js, run with node) parses and checks
// every JavaScript and TypeScript file of the project at once; the syntax trees become JS PSI elements, and each
// reference keeps the declarations the checker resolved it to. The host registers it with PsiManager for the extensions.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.javascript.nodejs.TypeScriptPackage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.getLastModifiedTime

object JSPsiBuilder {
  @JvmField val EXTENSIONS = listOf("js", "jsx", "mjs", "cjs", "ts", "tsx", "mts", "cts")
  private val SNAPSHOT = Key.create<Snapshot>("JSPsiBuilder.snapshot")

  /** The trees of one parse of the project's files, and the elements by their file and start offset. */
  class Snapshot internal constructor(internal val stamp: Map<Path, Long>) {
    internal val files = HashMap<String, JSFileImpl>()
    private val byPosition = HashMap<Pair<String, Int>, JSElementImpl>()

    internal fun element(position: JsonElement?): JSElementImpl? =
      (position as? JsonArray)?.let { byPosition[it[0].asString to it[1].asInt] }

    internal fun index(path: String, element: JSElementImpl) { byPosition.putIfAbsent(path to element.textRange.startOffset, element) }
  }

  /**
   * A file under a node_modules folder, or outside the project folder, has no tree here and gives
   * null. The JavaScript plug-in parses any such file it is asked for.
   */
  @JvmStatic fun parse(project: Project, file: VirtualFile): PsiFile? = snapshot(project).files[file.toNioPath().toAbsolutePath().normalize().toString()]

  @Synchronized private fun snapshot(project: Project): Snapshot {
    val base = Path.of(project.basePath ?: error("The project has no folder"))
    val stamp = Files.walk(base).use { paths ->
      paths.filter { Files.isRegularFile(it) && it.extension in EXTENSIONS && "node_modules" !in it.toString() }
        .toList().associate { it.toAbsolutePath().normalize() to it.getLastModifiedTime().toMillis() }
    }
    project.getUserData(SNAPSHOT)?.takeIf { it.stamp == stamp }?.let { return it }
    return build(stamp).also { project.putUserData(SNAPSHOT, it) }
  }

  private fun build(stamp: Map<Path, Long>): Snapshot {
    val process = TypeScriptPackage.commandLine("js-psi-dump.js").redirectError(ProcessBuilder.Redirect.INHERIT).start()
    process.outputStream.use { it.write(JsonObject().apply { add("files", JsonArray().apply { stamp.keys.forEach { add(it.toString()) } }) }.toString().toByteArray()) }
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw IOException("The JavaScript parser ended with exit code ${process.exitValue()}")
    val snapshot = Snapshot(stamp)
    for (entry in JsonParser.parseString(output).asJsonObject["files"].asJsonArray) {
      val path = entry.asJsonObject["path"].asString
      val virtualFile = LocalFileSystem.getInstance().findFileByPath(path) ?: continue
      // The text, like the tree the typescript package returns, comes from the saved file on disk.
      // The JavaScript plug-in builds its PSI from the editor's document, so unsaved edits count
      // there but not here.
      val root = JSFileImpl(entry.asJsonObject["root"].asJsonObject, virtualFile, Files.readString(Path.of(path)), snapshot)
      addChildren(root, snapshot, path, root.language === com.intellij.lang.javascript.JSLanguageDialect.TYPESCRIPT || path.endsWith(".d.ts"))
      snapshot.files[Path.of(path).toAbsolutePath().normalize().toString()] = root
    }
    return snapshot
  }

  private fun addChildren(parent: JSElementImpl, snapshot: Snapshot, path: String, typeScript: Boolean) {
    for (child in parent.json["c"]?.asJsonArray ?: JsonArray()) {
      val json = child.asJsonObject
      val element = create(json, typeScript)
      element.parentElement = parent
      parent.childList.add(element)
      snapshot.index(path, element)
      addChildren(element, snapshot, path, typeScript)
    }
  }

  private fun create(json: JsonObject, typeScript: Boolean): JSElementImpl = when (json["k"].asString) {
    "CallExpression" -> JSCallExpressionImpl(json)
    "NewExpression" -> JSNewExpressionImpl(json)
    "ArgumentList" -> JSArgumentListImpl(json)
    "Identifier" -> if (json["nm"]?.asBoolean == true) JSElementImpl(json) else JSReferenceExpressionImpl(json)
    "PropertyAccessExpression" -> JSReferenceExpressionImpl(json)
    "ElementAccessExpression" -> JSIndexedPropertyAccessExpressionImpl(json)
    "StringLiteral", "NumericLiteral", "BigIntLiteral", "TrueKeyword", "FalseKeyword", "NullKeyword", "NoSubstitutionTemplateLiteral",
    "RegularExpressionLiteral" -> JSLiteralExpressionImpl(json)
    "ThisKeyword" -> JSThisExpressionImpl(json)
    "SuperKeyword" -> JSSuperExpressionImpl(json)
    "ParenthesizedExpression" -> JSParenthesizedExpressionImpl(json)
    "FunctionExpression", "ArrowFunction" -> JSFunctionExpressionImpl(json)
    "FunctionDeclaration", "MethodDeclaration", "MethodSignature", "Constructor", "CallSignature", "ConstructSignature" ->
      if (typeScript) TypeScriptFunctionImpl(json) else JSFunctionImpl(json)
    "Parameter" -> JSParameterImpl(json)
    "VariableDeclaration" -> JSVariableImpl(json)
    "ClassDeclaration", "ClassExpression" -> JSClassImpl(json)
    "ModuleDeclaration" -> TypeScriptModuleImpl(json)
    else -> if (json.has("t")) JSExpressionImpl(json) else JSElementImpl(json)
  }
}
