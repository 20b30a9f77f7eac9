// Stand-in for the AI service library's task id: a task name with a version tag.
package ai.grazie.model.task.id

data class TaskID(val name: TaskName, val tag: TaskTag) {
  override fun toString(): String = "${name.value}:${tag.value}"
}
