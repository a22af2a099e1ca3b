package unnamed;

/**
 * Holds a value; EnumUtils.EMPTY holds none.
 */
public interface ValueHolder {
}
