/*
 * Supplies collectors to pass to StreamWrapper.collect.
 */
package common.stream.core;

import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Collectors for StreamWrapper.
 */
public class StreamCollectors {

    /**
     * Passes through Collectors.toList, so the kind of list it returns is not fixed.
     */
    public static <T> Collector<T, ?, List<T>> toList() {
        return Collectors.toList();
    }
}
