// Stand-in for the host's application implementation: the application itself.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.Application

open class ApplicationImpl : Application()
