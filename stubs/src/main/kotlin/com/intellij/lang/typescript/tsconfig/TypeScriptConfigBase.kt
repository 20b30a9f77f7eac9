// Stand-in for the TypeScript plug-in's config parser: reads a tsconfig.json (comments and trailing commas allowed), kept
// until the file changes on disk; "references" name folders (their tsconfig.json) or config files.
package com.intellij.lang.typescript.tsconfig

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import com.intellij.psi.PsiManager
import java.io.StringReader
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap

/**
 * Parses a config once per modification time, cached in the PsiManager's user data; trailing
 * commas are stripped before a lenient parse, malformed JSON gives null, and allowJs defaults to
 * true only for jsconfig.json.
 */
object TypeScriptConfigBase {
  private val CACHE = Key.create<ConcurrentHashMap<VirtualFile, Pair<Long, TypeScriptConfig?>>>("TypeScriptConfigBase.cache")

  @JvmStatic fun parseAndCacheConfig(file: VirtualFile?, psiManager: PsiManager): TypeScriptConfig? {
    if (file == null || !file.isValid || file.isDirectory) return null
    val cache = psiManager.getUserData(CACHE) ?: psiManager.putUserDataIfAbsent(CACHE, ConcurrentHashMap())
    val modified = Files.getLastModifiedTime(file.toNioPath()).toMillis()
    cache[file]?.takeIf { it.first == modified }?.let { return it.second }
    return parse(file).also { cache[file] = modified to it }
  }

  private fun parse(file: VirtualFile): TypeScriptConfig? {
    val text = Files.readString(file.toNioPath()).replace(Regex(",(\\s*[}\\]])"), "$1")
    val json = try {
      JsonParser.parseReader(JsonReader(StringReader(text)).apply { isLenient = true }) as? JsonObject
    }
    catch (e: JsonParseException) {
      null
    } ?: return null
    val dir = file.parent ?: return null
    val references = json.getAsJsonArray("references")?.mapNotNull { ref ->
      val target = ref.asJsonObject["path"]?.asString?.let { dir.toNioPath().resolve(it).normalize() } ?: return@mapNotNull null
      val config = if (Files.isDirectory(target)) target.resolve("tsconfig.json") else target
      if (Files.isRegularFile(config)) NewVirtualFile(config) else null
    }.orEmpty()
    fun list(name: String) = json.getAsJsonArray(name)?.map { it.asString }
    val allowJs = json.getAsJsonObject("compilerOptions")?.get("allowJs")?.asBoolean ?: (file.name == "jsconfig.json")
    return TypeScriptConfig(file, references, list("files"), list("include"), list("exclude"), allowJs)
  }
}
