/*
 * Holds one shared encoder. Loading the class builds a four-level, unmodifiable structure of
 * TagType mappings, which is kept in no field. accept always throws instead of encoding.
 */
package app.core2;

import app.util2.CommonUtils;
import coroutine2.AppInit;
import encoding.ValueEncoder;

public final class ChainCheck7 implements ValueEncoder {
    public static final ChainCheck7 INSTANCE = new ChainCheck7();

    static {
        Builder tag = new Builder(1);
        Class first = TagType.class;
        Class second = TagType.class;
        Class third = TagType.class;
        Class fourth = TagType.class;
        // The structure is built from the innermost call outward. first maps to the Builder, and
        // that map is wrapped with 2. It then goes under second (wrapped with 3) and under third
        // (wrapped with 4), and first appears again as the outermost key. fourth is not used here.
        CommonUtils.makeUnmodifiable(CommonUtils.mapClassToHolder(first, CommonUtils.createImmutableHolder(CommonUtils.mapClassToHolder(third, CommonUtils.createImmutableHolder(CommonUtils.mapClassToHolder(second, CommonUtils.createImmutableHolder(CommonUtils.mapClassToHolder(first, tag), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object input, Object output) {
        // output is never written. Every call throws whatever AppInit.errorFor returns for input.
        throw AppInit.errorFor(input);
    }
}
