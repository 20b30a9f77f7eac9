// Stand-in for the host's failure build result.
package com.intellij.build.events.impl

import com.intellij.build.events.FailureResult

class FailureResultImpl : FailureResult
