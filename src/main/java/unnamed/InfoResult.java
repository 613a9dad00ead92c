/*
 * An immutable holder of one value, which may be null.
 */
package unnamed;

/** The value an info task yields. */
public final class InfoResult<T> {
    public final T value;

    public InfoResult(T value) {
        this.value = value;
    }
}
