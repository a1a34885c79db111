package common.stream.core;

import java.util.List;

/**
 * Collectors for StreamWrapper.
 */
public class Schedulers {

    public static <T> StreamWrapper.Collector<T, List<T>> toList() {
        return items -> items;
    }
}
