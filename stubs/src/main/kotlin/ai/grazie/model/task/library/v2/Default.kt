// Stand-in for the AI service library's default task version.
package ai.grazie.model.task.library.v2

import ai.grazie.model.task.id.TaskTag

object Default {
  val tag: TaskTag = TaskTag("default")
}
