/*
 * Supplies English diagnostic message templates for a given TypeScript version by finding or
 * downloading a JSON file into the IDE system cache and reading it through a memory cache.
 * getTemplates asks getDownloadedPath for a file. That method first checks the single remembered
 * DownloadedFile record, then the disk, and only then downloads on an IO coroutine while blocking
 * the caller. Each outcome is stored as success, version not found, or failure with a timestamp,
 * so failed downloads are retried only after an interval. Errors go through a swappable reporter
 * that tests can replace.
 */
package com.intellij.lang.typescript.compiler.languageService

import com.google.gson.JsonParseException
import com.intellij.lang.javascript.boilerplate.GithubDownloadUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.delete
import java.io.IOException
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.regex.Pattern
import kotlin.sequences.sequence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.jetbrains.annotations.TestOnly

/**
 * This class caches the latest version of diagnostic messages only, see [myCache] and [myDownloadedFile]
 */
@Service(Service.Level.PROJECT)
class DiagnosticTemplatesEnProvider(val cs: CoroutineScope) {
  private val myCache = DiagnosticTemplatesMemoryCache(Companion::getCodeToTemplate)
  private val myCacheSubdir = "typescript-diag-message-parser"
  private val myDownloadRetryIntervalMs = 20_000

  @Volatile
  private var myDownloadedFile: DownloadedFile? = null
  private val myDataUrlPattern = Pattern.compile("data:application/json;charset=utf-8,(.+)", Pattern.CASE_INSENSITIVE)

  @RequiresBackgroundThread
  fun getTemplates(version: String, getCriteria: DiagnosticTemplatesMemoryCache.GetCriteria): List<String> {
    // A null path means no file is available for now, and the method then falls through to an
    // empty list.
    val file = getDownloadedPath(version)
    if (file != null) {
      try {
        return myCache.getTemplates(file, getCriteria)
      }
      catch (e: JsonParseException) {
        // On malformed JSON the file is deleted and marked failed, so a later call re-downloads it
        // after the retry interval instead of parsing the same bad file again.
        myErrorReporter(e)
        removeDownloadedFileAsFailed(file, version)
      }
    }
    return emptyList()
  }

  /**
   * Only one version's state is held; a request for another version skips the record and
   * overwrites it with that version's outcome.
   */
  private class DownloadedFile(val version: String, val status: DownloadStatus)
  private sealed class DownloadStatus
  private class SuccessfullyDownloaded(val file: Path) : DownloadStatus()
  private object VersionNotFound : DownloadStatus()
  private class DownloadFailed(val whenMs: Long) : DownloadStatus()

  private fun getDownloadedPath(version: String): Path? {
    val downloadedFile = myDownloadedFile
    if (downloadedFile != null && downloadedFile.version == version) {
      when (val status = downloadedFile.status) {
        is SuccessfullyDownloaded -> {
          // If the record says success but the file has since vanished, control falls through to
          // the disk check and a fresh download.
          if (Files.isRegularFile(status.file)) return status.file
        }
        VersionNotFound -> return null
        is DownloadFailed -> {
          // Example: a failure at 100_000 ms gives retryAt 120_000; a call at 110_000 returns null
          // without network access, while a call at 125_000 tries again.
          val retryAt = status.whenMs + myDownloadRetryIntervalMs
          if (retryAt > System.currentTimeMillis()) return null
        }
      }
    }
    val downloadedPath = doGetFilePath(version)
    if (Files.isRegularFile(downloadedPath)) {
      myDownloadedFile = DownloadedFile(version, SuccessfullyDownloaded(downloadedPath))
      return downloadedPath
    }
    return runBlockingMaybeCancellable {
      cs.async(Dispatchers.IO) {
        try {
          // Locking on the companion serializes downloads across all project instances, and the
          // re-check lets a waiting thread skip a file another thread just wrote.
          synchronized(Companion) {
            if (Files.isRegularFile(downloadedPath)) return@synchronized
            // The literal placeholder text ${version} is replaced, matching case-sensitively.
            val url = Registry.stringValue("ts.highlightCodeInErrorTooltips.diagnosticMessages.url").replace("\${version}", version, false)
            val jsonFromDataUrl = parseDataURL(url)
            // A data URL in the registry value supplies the JSON inline, so it is written directly
            // with no network access.
            if (jsonFromDataUrl != null) {
              FileUtil.writeToFile(downloadedPath.toFile(), jsonFromDataUrl)
            }
            else {
              GithubDownloadUtil.downloadAtomically(null, url, downloadedPath.toFile(), "microsoft", "TypeScript")
            }
          }
          myDownloadedFile = DownloadedFile(version, SuccessfullyDownloaded(downloadedPath))
          downloadedPath
        }
        catch (e: IOException) {
          myErrorReporter(e)
          // A 404 cause marks the version as not found, which is never retried while the record is
          // held; any other IO error is retried after the interval.
          if ((e.cause as? HttpRequests.HttpStatusException)?.statusCode == 404) {
            myDownloadedFile = DownloadedFile(version, VersionNotFound)
          }
          else {
            myDownloadedFile = DownloadedFile(version, DownloadFailed(System.currentTimeMillis()))
          }
          null
        }
      }.await()
    }
  }

  private fun doGetFilePath(version: String): Path =
    Paths.get(PathManager.getSystemPath(), myCacheSubdir, "diagnosticMessages-en-$version.json")

  /**
   * Example: "data:application/json;charset=utf-8,%7B%7D" yields "{}"; any URL not fully matching
   * the case-insensitive pattern yields null.
   */
  internal fun parseDataURL(url: String): String? {
    val m = myDataUrlPattern.matcher(url)
    return if (m.matches()) URLDecoder.decode(m.group(1), "utf-8") else null
  }

  private fun removeDownloadedFileAsFailed(file: Path, version: String) {
    if (Files.isRegularFile(file)) Files.delete(file)
    myDownloadedFile = DownloadedFile(version, DownloadFailed(System.currentTimeMillis()))
  }

  @TestOnly
  fun cleanup(version: String) {
    // State is reset only for the matching version, but the memory cache is cleared in every case.
    if (myDownloadedFile?.version == version) {
      val status = myDownloadedFile?.status
      if (status is SuccessfullyDownloaded) status.file.delete()
      myDownloadedFile = null
    }
    myCache.cleanup()
  }

  @TestOnly
  fun assertDownloadFailed(version: String) {
    val path = doGetFilePath(version)
    if (Files.exists(path)) throw AssertionError("Exists $path")
    if (myDownloadedFile?.version != version) throw AssertionError("Unexpected version ${myDownloadedFile?.version}")
    if (myDownloadedFile?.status !is DownloadFailed) throw AssertionError("Not failed: ${myDownloadedFile?.status}")
  }

  companion object {
    private val myLogger = Logger.getInstance(DiagnosticTemplatesEnProvider::class.java)
    /**
     * In unit-test mode the default reporter logs nothing, so expected failures do not surface as
     * logged errors.
     */
    private val myDefaultErrorReporter: (Exception) -> Unit = { e ->
      if (!ApplicationManager.getApplication().isUnitTestMode) myLogger.error(e)
    }
    internal var myErrorReporter = myDefaultErrorReporter

    @TestOnly
    fun setErrorReporter(disposable: Disposable, reporter: (Exception) -> Unit) {
      myErrorReporter = reporter
      // Disposing the given disposable restores the default reporter.
      Disposer.register(disposable) { myErrorReporter = myDefaultErrorReporter }
    }

    /**
     * The sequence builder is lazy, so codeToTemplate runs only as the consumer iterates.
     */
    fun getCodeToTemplate(file: Path): Sequence<Pair<Int, String>> = sequence {
      codeToTemplate(file)
    }
  }
}
