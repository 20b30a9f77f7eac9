package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Writes the backend's log folder and the logs collected from clients into this zip archive. */
internal fun File.zippedLogsText(project: Project?, userLogs: List<Triple<File?, String, String?>>) {
  Compressor.Zip(this).use { zip ->
    val logDir = Path.of(PathManager.getLogPath())
    if (Files.isDirectory(logDir)) zip.addDirectory("backend", logDir)
    archiveUserLogs(userLogs, UniqueNameGenerator(), zip)
  }
}
