/*
 * Lists how a payment is entered, each mode with a fixed integer code, and can turn a code back
 * into its constant through a lookup map built once.
 */
package com.velderia.cellfiegw.proxy;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum EntryMode {
    emv(0),
    samsung(1),
    payon(2),
    ocr(3),
    qr(4),
    keyin(5),
    payonCert(6),
    payonNum(7),
    ble(8);

    private final int code;
    EntryMode(int code) {
        this.code = code;
    }

    private static final Map<Integer, EntryMode> BY_CODE =
            Stream.of(values()).collect(Collectors.toMap(EntryMode::getCode, Function.identity()));
    /**
     * Returns null for a code with no constant, for example 9.
     */
    public static EntryMode valueOfCode(int code) {
        return BY_CODE.get(code);
    }

    public int getCode() {
        return code;
    }
}
