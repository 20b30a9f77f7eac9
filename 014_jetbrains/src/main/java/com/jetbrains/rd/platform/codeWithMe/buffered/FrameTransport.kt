package com.jetbrains.rd.platform.codeWithMe.buffered

import com.intellij.openapi.diagnostic.Logger
import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.LinkedBlockingQueue

/**
 * Length-prefixed frames read from [channel]: the connection loop queues each frame it reads, or the error that ended it,
 * for the reader of [frameQueue] and [errorQueue].
 */
internal class FrameTransport(val name: String, val channel: ByteChannel) {
  val frameQueue = FrameQueue<ByteArray>()
  val errorQueue = FrameQueue<Throwable>()

  /** The next frame, or null once the channel has ended. */
  fun readFrame(): ByteArray? {
    val header = ByteBuffer.allocate(Int.SIZE_BYTES)
    if (!readFully(header, atStart = true)) return null
    val frame = ByteBuffer.allocate(header.flip().int)
    if (!readFully(frame, atStart = false)) throw EOFException("$name: the channel ended inside a frame")
    return frame.array()
  }

  private fun readFully(buffer: ByteBuffer, atStart: Boolean): Boolean {
    while (buffer.hasRemaining()) {
      if (channel.read(buffer) < 0) {
        if (atStart && buffer.position() == 0) return false
        throw EOFException("$name: the channel ended inside a frame")
      }
    }
    return true
  }

  fun enqueueFrame(frame: ByteArray) = frameQueue.put(frame)
  fun enqueueError(error: Throwable) = errorQueue.put(error)

  /** A queue whose reader gets null once it is closed and empty. */
  class FrameQueue<T : Any> {
    private val items = LinkedBlockingQueue<Any>()
    private val closed = Any()

    fun put(item: T) { items.put(item) }

    fun newReadBuffer(): ReadBuffer = ReadBuffer()

    inner class ReadBuffer : AutoCloseable {
      @Suppress("UNCHECKED_CAST")
      fun next(): T? = items.take().let { if (it === closed) { items.put(closed); null } else it as T }

      override fun close() { items.put(closed) }
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.buffered.FrameTransport")
  }
}
