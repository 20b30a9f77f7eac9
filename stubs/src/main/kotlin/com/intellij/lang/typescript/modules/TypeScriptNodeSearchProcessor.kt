// Stand-in for the TypeScript plug-in's package resolution settings: the package.json fields and file extensions that
// name a package's entry point for TypeScript.
package com.intellij.lang.typescript.modules

class TypeScriptNodeSearchProcessor(val packageJsonFields: List<String>, val extensions: List<String>) {
  companion object {
    @JvmField val TS_PROCESSOR = TypeScriptNodeSearchProcessor(listOf("types", "typings", "main"), listOf(".d.ts", ".ts", ".tsx"))
  }
}
