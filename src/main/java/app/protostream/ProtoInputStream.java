/*
 * Exposes a message as an InputStream without serializing it until the first read. While message
 * is non-null nothing has been serialized. A read either writes the message straight into the
 * caller's array or converts it into a ByteArrayInputStream that serves all later reads. After the
 * first read, message is always null.
 */
package app.protostream;

import com.google.protobuf.o2_2;
import com.google.protobuf.x_2;
import com.google.protobuf.y2_2;
import com.google.protobuf.z_2;

import fg.e0_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Stream over a message that is serialized lazily, writing straight into the
 * caller's buffer when the whole message fits.
 */
public final class ProtoInputStream extends InputStream implements e0_2 {

    public o2_2 message;
    public final y2_2 parser;
    /**
     * Holds the serialized bytes once serialization has fallen back to a byte array, and is null
     * otherwise.
     */
    public ByteArrayInputStream delegate;

    public ProtoInputStream(o2_2 message, y2_2 parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public final int available() {
        // Before any read, this reports the full serialized size. After a direct write, both
        // fields are null and it reports 0.
        if (message != null) {
            return message.getSerializedSize();
        } else if (delegate != null) {
            return delegate.available();
        }
        return 0;
    }

    @Override
    public final int read() {
        // A single-byte read always serializes the whole message into a byte array.
        if (message != null) {
            delegate = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }

        if (delegate != null) {
            return delegate.read();
        }

        return -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (message != null) {
            int size = message.getSerializedSize();
            // An empty message ends the stream at once and returns -1.
            if (size == 0) {
                message = null;
                delegate = null;
                return -1;
            } else if (len >= size) {
                Logger logger = z_2.d;
                x_2 codedOutput = new x_2(b, off, size);
                message.writeTo(codedOutput);
                // A nonzero value from s0() after writing is treated as a short write and raises
                // an exception.
                if (codedOutput.s0() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                message = null;
                delegate = null;
                return size;
            } else {
                // When space is short, for example size 10 with len 4, the bytes are copied and
                // the delegate returns the first 4.
                delegate = new ByteArrayInputStream(message.toByteArray());
                message = null;
            }
        }

        if (delegate != null) {
            return delegate.read(b, off, len);
        }

        return -1;
    }
}
