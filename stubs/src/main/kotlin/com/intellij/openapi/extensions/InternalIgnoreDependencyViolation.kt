// Stand-in for the host's mark of an extension that may load classes across plugin dependencies.
package com.intellij.openapi.extensions

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InternalIgnoreDependencyViolation
