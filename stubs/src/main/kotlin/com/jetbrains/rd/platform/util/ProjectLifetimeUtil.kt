// Stand-in for the host's project lifetime: it ends when the project is disposed (closed).
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.intellij.openapi.rd.util.lifetime as disposableLifetime

val Project.lifetime: Lifetime get() = disposableLifetime
