/*
 * Transaction kinds, each with a two-letter code and a number; lookup maps are built once when the
 * class is initialized.
 */
package com.velderia.cellfiegw.proxy;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum TransType {
    Sale("D1",1),
    refund("D2",2),
    simple_sale("AC",3),
    simple_refund("RR",4),
    incident("R2",5);

    private final String code;
    private final int num;
    TransType(String code, int num){
        this.code = code;
        this.num = num;
    }
    private static final Map<String, TransType> BY_CODE =
            Stream.of(values()).collect(Collectors.toMap(TransType::getCode, Function.identity()));
    private static final Map<Integer, TransType> BY_NUMBER =
            Stream.of(values()).collect(Collectors.toMap(TransType::getNum, Function.identity()));
    /**
     * Looks up by number, for example 3 gives simple_sale, whose code is "AC"; an unknown number
     * gives null.
     */
    public static TransType valueOfNumber(int num) {
        return BY_NUMBER.get(num);
    }

    public String getCode() {
        return code;
    }

    public int getNum() {
        return num;
    }
}
