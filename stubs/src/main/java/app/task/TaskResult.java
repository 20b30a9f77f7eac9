// Stand-in for the result of a background task; nothing calls its members.
package app.task;

public class TaskResult {
}
