@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.system.exitProcess

/** Every job by name, each the host's part for one job of a part, fed the command line's input. */
private val jobs: Map<String, (List<String>) -> Unit>
  get() = jobs001 + jobs002 + jobs003 + jobs004 + jobs005 + jobs006 + jobs007 + jobs008 + jobs009 + jobs010 + jobs011 + jobs012 + jobs013 + jobs014 + jobs015 + jobs016 + jobs017 + jobs018 + jobs019 + jobs020 + jobs021 + jobs021TypeDependency + jobs022 + jobs023 + jobs024

fun main(args: Array<String>) {
  val run = jobs[args.firstOrNull()]
  if (run == null) {
    System.err.println("usage: java -jar example/target/example.jar <job> [input…]\njobs: ${jobs.keys.sorted().joinToString(" ")}")
    exitProcess(2)
  }
  try {
    run(args.drop(1))
  } catch (e: Throwable) {
    println(errorLine(e))
    exitProcess(1)
  }
  exitProcess(0)
}

/** The host creates a plug-in's class by its name, as a plugin descriptor names it, with the constructor that takes [args]. */
@Suppress("UNCHECKED_CAST")
internal fun <T> instantiate(className: String, vararg args: Any?): T {
  val ctor = Class.forName(className).declaredConstructors.first { it.parameterCount == args.size }
  ctor.isAccessible = true
  return ctor.newInstance(*args) as T
}

/** The host opens a project over [basePath] (a new temp folder when none is given). */
internal fun openProject(basePath: Path = Files.createTempDirectory("project")): Project =
  ProjectManager.getInstance().openProject(Project(basePath.fileName.toString(), basePath.toString()))

internal val application get() = ApplicationManager.getApplication()

/** The line a job's error is printed as: the error and its cause. */
internal fun errorLine(error: Throwable) = "error: $error" + (error.cause?.let { " (cause: $it)" } ?: "")
