/*
 * Pairs a message with the parser from its getParserForType, taken once at construction. It also
 * declares a per-thread cache slot.
 */
package app.protostream;

import com.google.protobuf.m1_2;
import com.google.protobuf.o2_2;
import com.google.protobuf.y2_2;

public final class MessageWithParser {

    public static final ThreadLocal parserCache = new ThreadLocal<>();
    public final o2_2 message;

    public final y2_2 parser;

    public MessageWithParser(m1_2 message) {
        this.message = message;
        this.parser = message.getParserForType();
    }

}
