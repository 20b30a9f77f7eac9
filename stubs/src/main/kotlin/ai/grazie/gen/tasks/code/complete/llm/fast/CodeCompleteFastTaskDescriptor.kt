// Stand-in for the AI service library's descriptor of the fast code completion task.
package ai.grazie.gen.tasks.code.complete.llm.fast

import ai.grazie.model.task.id.TaskName

object CodeCompleteFastTaskDescriptor {
  val name: TaskName = TaskName("code-complete-llm-fast")
}
