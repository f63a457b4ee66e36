/*
 * Holds one shared encoder. Loading the class builds a three-level, unmodifiable structure of
 * TagType mappings, which is kept in no field. accept always throws.
 */
package app.core2;

import app.util2.CommonUtils;
import coroutine2.AppInit;
import encoding.ValueEncoder;

public final class ChainCheck5 implements ValueEncoder {
    public static final ChainCheck5 INSTANCE = new ChainCheck5();

    static {
        Builder tag = new Builder(1);
        Class first = TagType.class;
        Class second = TagType.class;
        // The structure is built from the innermost call outward. second maps to the Builder and
        // is wrapped with 2. second is used again for the next level, wrapped with 3, and first is
        // the outermost key.
        CommonUtils.makeUnmodifiable(CommonUtils.mapClassToHolder(first, CommonUtils.createImmutableHolder(CommonUtils.mapClassToHolder(second, CommonUtils.createImmutableHolder(CommonUtils.mapClassToHolder(second, tag), 2)), 3)));
    }

    @Override
    public final void accept(Object input, Object output) {
        // output is never written. Every call throws whatever AppInit.errorFor returns for input.
        throw AppInit.errorFor(input);
    }
}
