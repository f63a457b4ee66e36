/*
 * Fits an OutputStream around target, and kind decides how target is cast on every call. If target
 * does not match kind, the first use fails with ClassCastException. For kinds 0 and 1, a
 * whole-array write goes through OutputStream.write(b), which calls the three-argument overload
 * with offset 0 and the full length.
 */
package io

import buffers.ByteStore
import java.io.FileOutputStream
import java.io.OutputStream

/** [kind]에 따라 [ByteStore], [ChunkWriter] 또는 [FileOutputStream]에 쓰는 [OutputStream]. */
class DelegatingOutputStream(@JvmField val target: Any, @JvmField val kind: Int) : OutputStream() {
    /**
     * This constructor always sets kind 2.
     */
    constructor(target: FileOutputStream) : this(target, 2)

    /**
     * No kind closes target here. Kinds 1 and 2 do nothing, and other kinds use
     * OutputStream.close, which is empty, so whoever owns target must close it.
     */
    override fun close() {
        when (kind) {
            1, 2 -> {}
            else -> super.close()
        }
    }

    /**
     * Only kind 2 forwards the flush to its target.
     */
    override fun flush() {
        when (kind) {
            1 -> {}
            2 -> (target as FileOutputStream).flush()
            else -> super.flush()
        }
    }

    override fun toString(): String = when (kind) {
        1 -> "${target as ByteStore}.outputStream()"
        else -> super.toString()
    }

    override fun write(b: Int) {
        when (kind) {
            // A single byte is wrapped in a one-element array so that it takes the ChunkWriter
            // array path.
            0 -> write(byteArrayOf(b.toByte()), 0, 1)
            1 -> (target as ByteStore).writeByte(b)
            else -> (target as FileOutputStream).write(b)
        }
    }

    override fun write(b: ByteArray) {
        when (kind) {
            2 -> (target as FileOutputStream).write(b)
            else -> super.write(b)
        }
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        when (kind) {
            0 -> (target as ChunkWriter).write(b, off, len)
            1 -> (target as ByteStore).write(b, off, len)
            else -> (target as FileOutputStream).write(b, off, len)
        }
    }
}
