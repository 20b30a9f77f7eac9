@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.docker.agent.cli.model.DockerRunCliParser

internal val jobs009: Map<String, (List<String>) -> Unit> = mapOf("docker-env" to ::dockerEnv)

/** 009_model: each value of `docker run -e …` through the bound function reference `DockerRunCliParser.Companion::appendSystemValueIfFound`. */
private fun dockerEnv(values: List<String>) {
  val reference: (String) -> String =
    instantiate("com.intellij.docker.agent.cli.model.AppendSystemValueIfFoundReference", DockerRunCliParser.Companion)
  for (value in values) println("$value -> ${reference(value)}")
}
