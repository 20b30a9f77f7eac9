/*
 * Builds the Swing panel that shows a Noesis preview image, with a footer holding a loading label
 * and a link to the Noesis settings. The image is a PNG in the temporary directory, named after
 * the XAML file's path. reloadPreview shows the image and hides the footer, while cleanupPreview
 * does the reverse and deletes the file. Construction also registers the language-server listener
 * and schedules the PNG's deletion, both tied to the editor's lifetime.
 */
package com.jetbrains.rider.noesis.preview

import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.SystemInfo
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rider.noesis.NoesisPluginBundle
import java.awt.Dimension
import java.awt.Toolkit
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import javax.swing.ImageIcon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants

class NoesisPreview(val editor: NoesisPreviewEditor, project: Project) {
  var panel: JPanel
  var footer: JPanel
  var imageLabel = JLabel()

  init {
    footer = panel {
      row {
        cell(JLabel(NoesisPluginBundle.message("noesis.preview.label.loading")))
        link(NoesisPluginBundle.message("noesis.preview.open.settings.label")) {
          ShowSettingsUtil
            .getInstance()
            .showSettingsDialog(project, NoesisPluginBundle.message("configurable.name.noesis"))
        }
      }
    }

    panel = panel {
      row {
        cell(
          JBScrollPane(
            imageLabel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
          )
        )
          .align(Align.FILL)
          .resizableColumn()
          .applyToComponent {
            border = null
            // A tiny preferred size keeps the loaded image from forcing the panel larger than the
            // editor, while the fill alignment still stretches it.
            preferredSize = Dimension(10, 10)
          }
      }
        .resizableRow()

      row {
        cell(footer)
          .align(AlignX.CENTER)
          .align(AlignY.BOTTOM)
          .resizableColumn()
      }
    }

    // The nested disposable removes the listener when the editor's lifetime ends.
    LspServerManager
      .getInstance(project)
      .addLspServerManagerListener(
        NoesisLspServerManagerListener(this),
        editor.lifetime.createNestedDisposable(),
        true
      )
    editor.lifetime.onTermination {
      Files.deleteIfExists(generatePreviewFilePath(editor.virtualFilePath))
    }
  }

  fun cleanupPreview() {
    imageLabel.isVisible = false
    footer.isVisible = true
    Files.deleteIfExists(generatePreviewFilePath(editor.virtualFilePath))
  }

  fun reloadPreview() {
    val path = editor.currentFile.path
    val imagePath = generatePreviewFilePath(path)
    // Toolkit.createImage, unlike getImage, does not cache by file name, so each reload reads the
    // PNG as it is now on disk.
    imageLabel.icon = ImageIcon(Toolkit.getDefaultToolkit().createImage(imagePath.toString()))
    imageLabel.isVisible = true
    footer.isVisible = false
  }

  fun generatePreviewFilePath(uriPath: String, uriScheme: String = ""): Path {
    val tmpDir = if (SystemInfo.isWindows) System.getProperty("java.io.tmpdir") else "/tmp"
    val sep = "/"
    var previewFilePath = uriPath

    // Untitled documents get a zuntitledz prefix, which is flattened below together with the rest
    // of the path.
    if (uriScheme == "untitled") {
      previewFilePath = "zuntitledz${sep}${previewFilePath}"
    }

    // Leading separators are stripped so the name does not start with the replacement text; for
    // example, /home/u/a.xaml becomes home-_u-_a.xaml.png under <tmp>/noesis.
    while (previewFilePath.indexOf(sep) == 0) {
      previewFilePath = previewFilePath.substring(1)
    }
    // Colons, as in a drive letter like C:, become underscores, so C:/p/a.xaml turns into
    // C_-_p-_a.xaml.
    previewFilePath =
      previewFilePath
        .replace(sep, "-_")
        .replace(":", "_")

    return Paths.get(tmpDir, "noesis", "${previewFilePath}.png")
  }
}
