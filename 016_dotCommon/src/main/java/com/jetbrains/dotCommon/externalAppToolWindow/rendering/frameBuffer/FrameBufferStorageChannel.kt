package com.jetbrains.dotCommon.externalAppToolWindow.rendering.frameBuffer

import java.awt.image.BufferedImage
import java.util.UUID

/**
 * The images the frames of remote windows are drawn into: [buffersPerWindow] for each window, used in turn, so that a frame is
 * drawn into one while the last one is still shown from another. An image is made again when the frame size changes.
 */
class FrameBufferStorageChannel(private val buffersPerWindow: Int) {
  private class Buffers(count: Int) {
    val images = arrayOfNulls<BufferedImage>(count)
    var next = 0
  }

  private val windows = HashMap<UUID, Buffers>()
  @Volatile var isDisposed: Boolean = false
    private set

  /** The next image of [windowId]'s turn, of size [width] x [height]. */
  @Synchronized
  fun nextBuffer(windowId: UUID, width: Int, height: Int): BufferedImage {
    check(!isDisposed) { "the frame buffers are disposed" }
    val buffers = windows.getOrPut(windowId) { Buffers(buffersPerWindow) }
    val index = buffers.next
    buffers.next = (index + 1) % buffers.images.size
    val image = buffers.images[index]?.takeIf { it.width == width && it.height == height }
      ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    buffers.images[index] = image
    return image
  }

  @Synchronized
  fun release(windowId: UUID) {
    windows.remove(windowId)
  }

  @Synchronized
  fun dispose() {
    isDisposed = true
    windows.clear()
  }
}
