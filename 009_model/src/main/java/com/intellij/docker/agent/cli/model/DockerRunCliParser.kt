package com.intellij.docker.agent.cli.model

class DockerRunCliParser {
  companion object {
    /**
     * An environment entry of `docker run -e NAME`: a bare NAME takes this machine's value, as `NAME=value`,
     * when it is found among the environment variables or else the system properties; anything else stays as given.
     */
    fun appendSystemValueIfFound(value: String): String {
      if (value.isEmpty() || value.contains('=')) return value
      val found = System.getenv(value) ?: System.getProperty(value) ?: return value
      return "$value=$found"
    }
  }
}
