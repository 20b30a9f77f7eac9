// Stand-in for the host's success build result.
package com.intellij.build.events.impl

import com.intellij.build.events.SuccessResult

class SuccessResultImpl : SuccessResult
