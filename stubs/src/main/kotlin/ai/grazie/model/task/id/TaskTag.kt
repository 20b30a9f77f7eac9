// Stand-in for the AI service library's tag of a task version.
package ai.grazie.model.task.id

data class TaskTag(val value: String)
