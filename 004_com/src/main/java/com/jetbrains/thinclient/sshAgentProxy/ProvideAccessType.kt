package com.jetbrains.thinclient.sshAgentProxy

/** How long an answer of the user to an SSH agent request holds. */
enum class ProvideAccessType {
  AllowForSession,
  AllowForThisRequest,
}
