package app.asn1;

import app.call.StackCursor;
import app.call.StackFrame;

import static app.core2.StringDecoder.decodeString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

/**
 * <p>The ASN-1 BER input stream class.</p>
 *
 * Elements are read with 'readTag()', 'readLength()' and 'readValue()'
 * in that order; the stream state tracks which call is allowed next.
 */
public final class AsnInputStream extends InputStream {

    /**
     * A BER stream state.
     */
    public StackCursor state;

    /**
     * The BER stream state saved by 'mark()'.
     */
    public StackCursor markState;

    /**
     * The underlying input stream.
     */
    public final DataInputStream input;

    /**
     * Creates a new ASN.1 BER stream from a byte array stream.
     *
     * @param input the input stream
     */
    public AsnInputStream(ByteArrayInputStream input) {
        try {
            int available = input.available();
        } catch (Exception e) {
        }
        this.input = new DataInputStream(input);
        this.state = new StackCursor();
        final StackCursor state = this.state;
        state.finished = true;
        state.busy = false;
        state.paused = false;
        state.frames = new Stack<>();
        this.markState = null;
    }

    /**
     * Reads the value of a BER length field.
     *
     * This routine reads the length field that follows a tag, moves the
     * stream's cursor and sets the state. If the high bit of the first
     * byte is set, its low seven bits give the number of length bytes
     * that follow.
     *
     * A negative length value is rejected with an exception.
     *
     * @return the length field
     * @throws IOException if reading the underlying stream fails.
     */
    public int readLength() throws IOException {
        final StackCursor state = this.state;
        if (!state.busy) {
            String message = decodeString("");
            throw new IllegalStateException(message);
        }
        final DataInputStream input = this.input;
        int length;
        int size, i;
        size = 1;
        length = input.readUnsignedByte();
        if ((length & 0x80) != 0) {
            int count = length & 0x7F;
            length = 0;
            for (i = 0;;) {
                if (i < count) {
                    ++size;
                    int b = input.readUnsignedByte();
                    length <<= 8;
                    length |= b & 0xFF;
                    ++i;
                } else {
                    break;
                }
            }
        }
        final Stack frames = state.frames;
        if (length < 0) {
            int id = length;
            StringBuilder builder = new StringBuilder().insert(0, decodeString(""))
                    .append(id).append(decodeString(""))
                    .append(Integer.toHexString(id))
                    .append(decodeString(""));
            if (!frames.isEmpty()) {
                id = ((StackFrame) frames.peek()).id;
                String message = builder.append(Integer.toHexString(id))
                        .append(decodeString(""))
                        .toString();
                throw new IllegalArgumentException(message);
            } else {
                String message = decodeString("");
                throw new IllegalStateException(message);
            }
        }
        StackFrame frame = (StackFrame) frames.pop();
        if (!frames.isEmpty()) {
            StackFrame top = (StackFrame) frames.peek();
            top.position += size;
        }
        frame.limit = length;
        frames.push(frame);
        state.finished = false;
        state.busy = false;
        state.paused = true;
        return length;
    }

    @Override
    public int available() throws IOException {
        return this.input.available();
    }

    /**
     * Reads an ASN.1 tag.
     *
     * This routine reads a tag number, skipping leading 0x00 and 0xFF bytes,
     * and pushes a new frame for it. The length field is then read with a
     * separate readLength call. If the low five bits of the first byte are
     * all set, the tag number continues in the following bytes, each giving
     * seven bits, with the high bit set on every byte but the last.
     * @return the tag number
     * @throws IOException if reading the underlying stream fails
     */
    public int readTag() throws IOException {
        final StackCursor state = this.state;
        if (!state.finished && !state.paused) {
            String message = decodeString("");
            throw new IllegalStateException(message);
        }
        int tag;
        final DataInputStream input = this.input;
        int size, b;
        size = 1;
        tag = input.readUnsignedByte();
        while (tag == 0x00 || tag == 0xFF) {
            b = input.readUnsignedByte();
            ++size;
            tag = b;
        }
        if ((tag & 0x1F) == 0x1F) {
            ++size;
            b = input.readUnsignedByte();
            for (; (b & 0x80) == 0x80; ++size) {
                tag <<= 8;
                tag |= b & 0x7F;
                b = input.readUnsignedByte();
            }
            tag <<= 8;
            tag |= b & 0x7F;
        }
        StackFrame frame = new StackFrame(state, tag);
        final Stack frames = state.frames;
        if (!frames.isEmpty()) {
            final StackFrame top = (StackFrame) frames.peek();
            top.position += size;
        }
        frames.push(frame);
        state.busy = true;
        state.finished = false;
        state.paused = false;
        return tag;
    }

    /**
     * Reads an ASN.1 value field.
     *
     * This method reads the value of an ASN.1 tag-length-value sequence.
     * Thus, the stream's state must be 'paused', which means that the length
     * field is known but the actual value has not yet been read out;
     * otherwise an 'IllegalStateException' is thrown.
     *
     * The value is returned as a byte array of the exact length of the ASN.1
     * value.
     *
     * @return the value of the preceding ASN.1 tag-length pair
     * @throws IOException if reading the underlying stream fails
     */
    public byte[] readValue() throws IOException {
        final StackCursor state = this.state;
        if (!state.paused) {
            String message = decodeString("");
            throw new IllegalStateException(message);
        }
        final Stack frames = state.frames;
        if (frames.isEmpty()) {
            String message = decodeString("");
            throw new IllegalStateException(message);
        }
        final StackFrame frame = (StackFrame) frames.peek();
        final int length = frame.limit;
        if (length > input.available()) {
            throw new EOFException();
        }
        byte[] bytes = new byte[length];
        input.readFully(bytes);
        this.state.consume(length);
        return bytes;
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    @Override
    public synchronized void mark(final int length) {
        this.input.mark(length);
        this.markState = (StackCursor) this.state.clone();
        System.out.println(new StringBuilder().insert(0, decodeString("")).append(this.markState).toString());
    }

    @Override
    public boolean markSupported() {
        return this.input.markSupported();
    }

    @Override
    public int read() throws IOException {
        final int c = this.input.read();
        if (c < 0) {
            return -1;
        }
        this.state.consume(1);
        return c;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (this.input.markSupported()) {
            StackCursor state = this.state;
            System.out.println(new StringBuilder().insert(0, decodeString(""))
                    .append(state).toString());
            state = this.markState;
            System.out.println(new StringBuilder().insert(0, decodeString(""))
                    .append(state).toString());
            this.input.reset();
            this.state = this.markState;
            this.markState = null;
            return;
        }
        String message = decodeString("");
        throw new IOException(message);
    }

    @Override
    public long skip(final long length) throws IOException {
        if (length <= 0L) {
            return 0L;
        }
        final long skipped = this.input.skip(length);
        this.state.consume((int)skipped);
        return skipped;
    }

    @Override
    public String toString() {
        return this.state.frames.toString();
    }
}
