// Stand-in for the host's skipped build result.
package com.intellij.build.events

interface SkippedResult : EventResult
