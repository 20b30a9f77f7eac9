/*
 * Checks which config governs each file in a project with a root tsconfig that includes src and
 * references lib, a base config, a scripts folder no include covers, a jsconfig for web, and two
 * named configs under apps. Calls that read PSI run inside a read action. It also covers access
 * between files inside and outside a config's graph, dumb mode, and listeners called after the
 * tracker moves.
 */
package com.intellij.lang.typescript.tsconfig

import com.intellij.lang.typescript.TestProject
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.util.Computable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TypeScriptConfigServiceImplTest {
  /**
   * The root config holds a block comment and a trailing comma and is still parsed, since
   * src/main.ts gets it below.
   */
  private val test = TestProject(mapOf(
    "tsconfig.json" to """{ "include": ["src"], /* the library */ "references": [{ "path": "./lib" }], }""",
    "tsconfig.base.json" to "{}",
    "lib/tsconfig.json" to "{}",
    "lib/index.ts" to "export const a = 1;",
    "src/main.ts" to "import { a } from \"../lib/index\";",
    "scripts/build.ts" to "export {};",
    "web/jsconfig.json" to "{}",
    "web/app.js" to "export {};",
    "apps/tsconfig.spec.json" to """{ "include": ["**/*.spec.ts"] }""",
    "apps/tsconfig.app.json" to """{ "include": ["*.ts"] }""",
    "apps/main.spec.ts" to "export {};",
  ))
  private val service = TypeScriptConfigService.getInstance(test.project) as TypeScriptConfigServiceImpl

  private fun <T> read(action: () -> T): T = ApplicationManager.getApplication().runReadAction(Computable { action() })

  @Test
  fun `the nearest tsconfig that includes the file, its references, jsconfig, and files no config includes`() {
    // src is included by the root config.
    assertEquals("tsconfig.json", test.name(service.getPreferableConfig(test.file("src/main.ts"))?.configFile))
    // lib has its own config, which is nearer than the root that references it.
    assertEquals("lib/tsconfig.json", test.name(service.getPreferableConfig(test.file("lib/index.ts"))?.configFile))
    // tsconfig.base.json is the only config by name that includes it, and it is dropped
    assertNull(service.getPreferableConfig(test.file("scripts/build.ts")))
    // A JavaScript file gets no TypeScript config; its jsconfig is found through
    // getPreferableJSConfig.
    assertNull(service.getPreferableConfig(test.file("web/app.js")))
    assertEquals("web/jsconfig.json", test.name(read { service.getPreferableJSConfig(test.file("web/app.js")) }?.configFile))
    // A directory gets no config.
    assertNull(service.getPreferableConfig(test.file("src")))
    // With the flag false, scripts/build.ts finds the root config and then lib's;
    // tsconfig.base.json is not in the list.
    assertEquals(listOf("tsconfig.json", "lib/tsconfig.json"), TypeScriptConfigServiceImpl.getNearestParentTsConfigs(test.project, test.file("scripts/build.ts"), false).map { test.name(it) })
  }

  @Test
  fun `configs found by name are sorted by priority, and only those including the file count`() {
    // With the flag true, both named configs in apps are found, app before spec.
    assertEquals(listOf("apps/tsconfig.app.json", "apps/tsconfig.spec.json"), TypeScriptConfigServiceImpl.getNearestParentTsConfigs(test.project, test.file("apps"), true).map { test.name(it) })
    // main.spec.ts matches both includes, and the config sorted first wins.
    assertEquals("apps/tsconfig.app.json", test.name(service.getPreferableConfig(test.file("apps/main.spec.ts"))?.configFile))
  }

  @Test
  fun `a file may import what its config's graph holds, anything while dumb`() {
    read {
      // main.ts reaches lib/index.ts through the root config's reference.
      assertTrue(service.isAccessible(test.file("src/main.ts"), test.file("lib/index.ts")))
      assertFalse(service.isAccessible(test.file("src/main.ts"), test.file("scripts/build.ts")))
      // A file outside every config gets no access, even to an included file.
      assertFalse(service.isAccessible(test.file("scripts/build.ts"), test.file("src/main.ts")))
      assertFalse(service.getAccessScope(test.file("src/main.ts")).value(test.file("web/app.js")))
    }
    // In dumb mode access is granted without consulting the graph.
    DumbService.getInstance(test.project).isDumb = true
    assertTrue(service.isAccessible(test.file("scripts/build.ts"), test.file("src/main.ts")))
    assertFalse(read { service.getFilterId(test.file("src/main.ts")).contains(1) })
  }

  @Test
  fun `listeners hear of changed configs after the tracker moved`() {
    val heard = ArrayList<String?>()
    val before = service.tracker.modificationCount
    // Each call records the file and how far the tracker had moved, so "@1" means one increment
    // came before the call.
    service.addConfigListener({ heard.add(test.name(it) + "@" + (service.tracker.modificationCount - before)) }, test.project)
    service.afterUpdate(listOf(test.file("tsconfig.json")))
    assertEquals(listOf("tsconfig.json@1"), heard)
  }
}
