// Stand-in for the host's exception that ends a cancelled piece of work.
package com.intellij.openapi.progress

class ProcessCanceledException : RuntimeException()
