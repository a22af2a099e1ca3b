/*
 * Immutable boolean wrapper with a shared FALSE instance; two instances are equal when they have
 * the same exact class and flag.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class BoolFlag {
    public final boolean flag;
    public static final BoolFlag FALSE = new BoolFlag(false);

    public BoolFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BoolFlag.class != obj.getClass()) {
            return false;
        }
        return this.flag == ((BoolFlag)obj).flag;
    }

    @Override
    public int hashCode() {
        // Equal flags give equal hashes, as equals requires: true maps to 0 and false to 1.
        return this.flag ? 0 : 1;
    }
}
