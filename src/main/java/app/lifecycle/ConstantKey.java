package app.lifecycle;

import java.util.Arrays;

import java.util.Objects;

public final class ConstantKey {

    @Override
    public final boolean equals(Object obj) {
        // Only a ConstantKey instance can equal another, and every two of them are equal.
        if (obj != this) {
            if (obj instanceof ConstantKey) {
                ((ConstantKey) obj).getClass();
                if (Objects.equals(null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both hashed elements are constants, so every instance hashes the same.
        return Arrays.hashCode(new Object[]{Integer.valueOf(0), null});
    }
}
