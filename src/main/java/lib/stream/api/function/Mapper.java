/*
 * A single-method interface, so a lambda can implement it.
 */
package lib.stream.api.function;

/**
 * Turns one item into another, for StreamWrapper.map.
 */
public interface Mapper<T, R> {
    /**
     * Called once for each item that reaches map.
     */
    R map(T t);
}
