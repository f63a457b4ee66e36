/*
 * Exposes the wrapped h_2 through the d_2 read operations. Bulk reads, single-byte reads, skips
 * and stream copies all consume bytes from buffer, and d splits off a prefix into a separate
 * adapter. Reads past the end raise IndexOutOfBoundsException instead of EOFException, and g
 * always throws.
 */
package app.buffer

import io.d_2
import hk.g0_2
import hk.h_2
import hk.x_2
import java.io.EOFException
import java.io.OutputStream
import java.nio.ByteBuffer

class BufferInputAdapter(val buffer: h_2) : d_2() {

  override fun d(byteCount: Int): d_2 {
    val slicedBuffer = h_2()
    slicedBuffer.write(buffer, byteCount.toLong())
    return BufferInputAdapter(slicedBuffer)
  }

  override fun e(stream: OutputStream, byteCount: Int) {
    var remainingByteCount = byteCount.toLong()
    g0_2.e(buffer.b, 0, remainingByteCount)

    var s = buffer.a
    while (remainingByteCount > 0) {
      // Each pass copies the smaller of what is left and s.c - s.b. With 10 left and s.c - s.b =
      // 4, it writes 4 and then loops for the other 6.
      val toCopy: Int = minOf(remainingByteCount, (s!!.c - s.b).toLong()).toInt()
      stream.write(s.a, s.b, toCopy)

      s.b += toCopy
      buffer.b -= toCopy
      remainingByteCount -= toCopy

      // When s.b reaches s.c, buffer.a moves on to s.a() and the old s goes to x_2.a, so the next
      // pass reads from the new s.
      if (s.b == s.c) {
        val toRecycle = s
        buffer.a = s.a()
        s = buffer.a
        x_2.a(toRecycle)
      }
    }
  }

  override fun close() {
    buffer.a()
  }

  override fun g(byteBuffer: ByteBuffer) {
    throw UnsupportedOperationException()
  }

  override fun h(bytes: ByteArray, offset: Int, length: Int) {
    var bytesRemaining = length
    var nextOffset = offset
    while (bytesRemaining > 0) {
      val read = buffer.read(bytes, nextOffset, bytesRemaining)
      // Without this check, a -1 return would raise bytesRemaining and the loop would never end.
      if (read == -1) {
        throw IndexOutOfBoundsException("EOF trying to read $bytesRemaining bytes")
      }
      bytesRemaining -= read
      nextOffset += read
    }
  }

  override fun i(): Int {
    try {
      // Masking with 0xFF keeps results in 0..255, so a byte of -1 is returned as 255.
      return buffer.readByte().toInt() and 0xFF
    } catch (e: EOFException) {
      // Reading past the end is reported as an index error.
      throw IndexOutOfBoundsException(e.message)
    }
  }

  override fun j() = buffer.b.toInt()

  override fun n(count: Int) {
    try {
      buffer.skip(count.toLong())
    } catch (e: EOFException) {
      // Reading past the end is reported as an index error.
      throw IndexOutOfBoundsException(e.message)
    }
  }
}
