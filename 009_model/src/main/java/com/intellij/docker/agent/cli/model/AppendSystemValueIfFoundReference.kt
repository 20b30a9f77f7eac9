/*
 * Wraps the parser companion's appendSystemValueIfFound as a (String) -> String function object
 * with arity one, so it can be passed where a one-argument string transformer is expected.
 */
package com.intellij.docker.agent.cli.model

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
// Function reference bound to DockerRunCliParser.Companion::appendSystemValueIfFound.
internal class AppendSystemValueIfFoundReference(
  receiver: DockerRunCliParser.Companion,
) : kotlin.jvm.internal.FunctionReferenceImpl(
  1,
  receiver,
  DockerRunCliParser.Companion::class.java,
  "appendSystemValueIfFound",
  "appendSystemValueIfFound(Ljava/lang/String;)Ljava/lang/String;",
  0,
), (String) -> String {
  /**
   * The receiver is stored untyped in the base class, so it is cast back to the companion; the
   * constructor only accepts that companion.
   */
  override fun invoke(value: String): String =
    (receiver as DockerRunCliParser.Companion).appendSystemValueIfFound(value)
}
