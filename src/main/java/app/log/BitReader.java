/*
 * Reads bits, most significant first, from a private copy of a byte array, with bitPosition as the
 * shared cursor that every read advances. readBits returns the next bits left-aligned in a byte
 * array, readInt packs them into an int, and readDate turns bytes from readBits into text and
 * parses it. bitMask builds the per-byte masks each read uses, and reads take consecutive fields
 * in call order.
 */
package app.log;

import app.core2.MiscUtils;
import app.core2.StringDecoder;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Class to read and handle bit reading sequence from buffer
public final class BitReader
{
    public final byte[] data;  // input data array

    /**
     * Absolute bit index into data, where bit 0 is the top bit of data[0]; public, so callers can
     * seek by setting it.
     */
    public int bitPosition; // current not read bit index for this sequence

    public static final Charset CHARSET;

    static
    {
        StringDecoder.decodeString("");
        CHARSET = Charset.forName(StringDecoder.decodeString(""));
    }

    public BitReader(byte[] input)
    {
        data = new byte[input.length];
        System.arraycopy(input, 0, data, 0, input.length);
    }

    /**
     * Sets length bits starting offset bits from the top of the byte, dropping any that run past
     * it. Example: offset 3 gives 0x1f, and length 2 then trims the low 3 bits to 0x18.
     */
    public static byte bitMask(int offset, int length)
    {
        byte mask = (byte)((((byte)(0xff << offset)) & 0xff) >> offset);

        int finalOffset = 8 - (offset + length);

        if(finalOffset > 0)
        {
            return (byte)((byte)(mask >> finalOffset) << finalOffset);
        }

        return mask;
    }

    // Returns byte read from input data sequence of specified length
    public byte[] readBits(final int length)
    {
        final int byteLength = (int)Math.ceil(length / 8.0f);
        final byte[] result = new byte[byteLength];

        // Aligned case: copy whole bytes, then clear the unused low bits of the last one; length
        // 12 copies two bytes and masks the second with 0xf0.
        if(bitPosition % 8 == 0)
        {
            System.arraycopy(data, bitPosition / 8, result, 0, byteLength);

            int remainder = length % 8;

            if(remainder == 0)
            {
                remainder = 8;
            }

            result[result.length - 1] &= bitMask(bitPosition % 8, remainder);

            bitPosition += length;

            return result;
        }
        else
        {
            int nextBitPosition = bitPosition + length;
            int totalOffset = 0;

            while(bitPosition < nextBitPosition)
            {
                int srcBitOffset = bitPosition % 8;
                int destBitOffset = totalOffset % 8;

                // Chunks never cross a source or destination byte boundary. From bit 3 with length
                // 8, the first 5 bits shift left by 3 to the top of result[0], then 3 bits of the
                // next byte shift right by 5 into its low end.
                int bitsToWrite = Math.min(nextBitPosition - bitPosition, Math.min(8 - srcBitOffset, 8 - destBitOffset));

                byte valueToBeWritten = (byte)(data[bitPosition / 8] & bitMask(srcBitOffset, bitsToWrite));

                byte bits;

                if(srcBitOffset != 0)
                {
                    bits = (byte)(valueToBeWritten << (Math.min(srcBitOffset, 8 - bitsToWrite)));
                }
                else
                {
                    bits = (byte)((0xff & valueToBeWritten) >> destBitOffset);
                }

                result[totalOffset / 8] |= bits;

                bitPosition += bitsToWrite;
                totalOffset += bitsToWrite;
            }

            return result;
        }
    }

    // Function readDate: Reads length bits as a date in the given pattern
    public Date readDate(boolean bUseHex, String pattern, final int length)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        Date date = null;

        // Bits are consumed before parsing, so a failed parse still moves the cursor and returns
        // null.
        final String str_value = (bUseHex ? MiscUtils.bytesToHex(readBits(length), false) : new String(readBits(length), CHARSET));

        try
        {
            // check for valid date input
            date = dateFormat.parse(str_value);
        }
        catch (ParseException e)
        {
            DebugLog.error(StringDecoder.decodeString(""), e.getMessage());
        }

        return date;
    }

    // Returns an integer read from the specified number of bits of the input data sequence
    public int readInt(int size)
    {
        // Each pass masks the wanted bits of one source byte, right-aligns them and shifts earlier
        // bits left. From bit 3 with size 10, that gives 5 bits, then the next byte's top 5
        // shifted right by 3.
        ByteBuffer buffer = ByteBuffer.allocate(16);

        long result = 0l;

        int bitAfter = bitPosition + size;

        while (bitPosition < bitAfter)
        {
            final int bitsBefore = bitPosition % 8;

            long currentByte = (long) (((data[bitPosition / 8] & bitMask(bitsBefore, size)) & 0xff) & 0xffl);

            currentByte = currentByte >>> Math.max(8 - (bitsBefore + size), 0);
            result = result << Math.min(size, 8);
            result |= 0xffl & currentByte;

            final int bitsRead = 8 - bitsBefore;

            size -= bitsRead;

            bitPosition = Math.min(bitPosition + bitsRead, bitAfter);
        }

        buffer.putLong(result);
        buffer.rewind();

        // The cast keeps only the low 32 bits of the accumulated value.
        return (int) buffer.getLong();
    }
}
