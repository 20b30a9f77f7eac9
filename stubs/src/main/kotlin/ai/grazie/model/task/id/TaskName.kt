// Stand-in for the AI service library's task name; tagged, it names one version of the task.
package ai.grazie.model.task.id

data class TaskName(val value: String) {
  fun tag(tag: TaskTag): TaskID = TaskID(this, tag)
}
