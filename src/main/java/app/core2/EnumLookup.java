/*
 * Finds the constant of a keyed enum whose getKey matches an int, logging and returning null when
 * none does.
 */
package app.core2;

import app.log.DebugLog;
import keyed.KeyedEnum;

public abstract class EnumLookup {
    public static KeyedEnum fromKey(Class enumClass, int enumKey) {
        // This is a linear scan, and the first constant with the key wins if keys repeat.
        // enumClass must be an enum whose constants implement KeyedEnum, because getEnumConstants
        // returns null for a non-enum class.
        for (KeyedEnum enumConstant : (KeyedEnum[]) enumClass.getEnumConstants()) {
            if (enumConstant.getKey() == enumKey) {
                return enumConstant;
            }
        }
        DebugLog.error(StringDecoder.decodeString(""), new StringBuilder()
                .insert(0, StringDecoder.decodeString(""))
                .append(enumKey)
                .append(StringDecoder.decodeString(""))
                .append(enumClass.getName())
                .toString());
        // Callers must handle null. The error is logged before it is returned.
        return null;
    }
}
