// Stand-in for the outside XAML language server's preview renderer (the UI engine itself is not rebuilt): draws each element of a
// well-formed XAML document as a box, its children stacked inside it, into a PNG of the requested size, written whole (to a temp file,
// then moved into place) so that a reader never sees half of it.
package xamlserver

import org.w3c.dom.Element
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import javax.imageio.ImageIO
import javax.xml.parsers.DocumentBuilderFactory

object XamlPreviewRenderer {
  private val fills = listOf(Color(0xF5F5F5), Color(0xDCE8F5), Color(0xC6DBEF), Color(0x9ECAE1), Color(0x6BAED6))

  /** Where the client looks for the preview of the file at [filePath]: <tmp>/noesis/<path with "/" as "-_" and ":" as "_">.png. */
  fun previewPath(filePath: String): Path {
    val tmpDir = if (System.getProperty("os.name").startsWith("Windows")) System.getProperty("java.io.tmpdir") else "/tmp"
    return Paths.get(tmpDir, "noesis", filePath.trimStart('/').replace("/", "-_").replace(":", "_") + ".png")
  }

  /** Renders [xaml] at [width] x [height] into [target]; a document that does not parse gives a red frame. */
  fun render(xaml: String, width: Int, height: Int, target: Path) {
    val image = BufferedImage(width.coerceAtLeast(1), height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.WHITE
    g.fillRect(0, 0, image.width, image.height)
    val root = runCatching {
      DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
        .apply { setErrorHandler(null) }.parse(ByteArrayInputStream(xaml.toByteArray())).documentElement
    }.getOrNull()
    if (root == null) {
      g.color = Color.RED
      g.drawRect(0, 0, image.width - 1, image.height - 1)
    } else {
      drawElement(g, root, 0, 0, image.width, image.height, 0)
    }
    g.dispose()
    Files.createDirectories(target.parent)
    val part = Files.createTempFile(target.parent, target.fileName.toString(), ".part")
    ImageIO.write(image, "png", part.toFile())
    Files.move(part, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
  }

  private fun drawElement(g: java.awt.Graphics2D, element: Element, x: Int, y: Int, w: Int, h: Int, depth: Int) {
    if (w <= 2 || h <= 2) return
    g.color = fills[depth % fills.size]
    g.fillRect(x, y, w, h)
    g.color = Color.DARK_GRAY
    g.drawRect(x, y, w - 1, h - 1)
    val children = (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()
    if (children.isEmpty()) return
    val pad = 4
    val slot = (h - pad) / children.size
    children.forEachIndexed { i, child -> drawElement(g, child, x + pad, y + pad + i * slot, w - 2 * pad, slot - pad, depth + 1) }
  }
}
