// Stand-in for the host's skipped build result.
package com.intellij.build.events.impl

import com.intellij.build.events.SkippedResult

class SkippedResultImpl : SkippedResult
