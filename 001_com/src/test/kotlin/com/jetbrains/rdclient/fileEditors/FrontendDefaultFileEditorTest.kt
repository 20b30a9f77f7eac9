/*
 * Checks an editor over a temporary file and a model whose name property starts null: the name is
 * read from that property, the component is made once, and validity follows the file on disk.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeFileEditorModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Files

class FrontendDefaultFileEditorTest {
  @Test
  fun `shows the model's view under its name, valid while the file exists`() {
    val file = Files.createTempFile("editor", ".txt")
    val name = Property<String?>(null)
    val editor = FrontendDefaultFileEditor(VirtualFile(file), LifetimeDefinition(), BeFileEditorModel(BeControl(), name))
    // With the name still null, getName is expected to throw.
    assertThrows<IllegalStateException> { editor.getName() }
    name.value = "notes"
    assertEquals("notes", editor.getName())
    // Repeated calls return the same component instance.
    assertSame(editor.getComponent(), editor.getComponent())
    assertTrue(editor.isValid())
    // Once the file is deleted, the editor is expected to report itself invalid.
    Files.delete(file)
    assertFalse(editor.isValid())
  }
}
