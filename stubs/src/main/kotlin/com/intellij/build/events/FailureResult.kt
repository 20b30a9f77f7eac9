// Stand-in for the host's failed build result.
package com.intellij.build.events

interface FailureResult : EventResult
