/*
 * Checked exception whose message is the base message followed by fixed text and a hexadecimal
 * code.
 */
package com.pririra.payment.smartcards;

import app.core2.StringDecoder;

public class CardServiceException extends Exception {

    @Override
    public final String getMessage() {

        StringBuilder sb = new StringBuilder();
        sb.append(super.getMessage());
        sb.append(StringDecoder.decodeString(""));
        // Integer.toHexString(0) yields "0", and a null base message is appended as the text null.
        sb.append(Integer.toHexString(0));
        sb.append(StringDecoder.decodeString(""));

        return sb.toString();
    }
}
