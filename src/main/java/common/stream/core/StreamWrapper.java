package common.stream.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.stream.api.function.Mapper;

/**
 * A small stream over a collection, for lists read from the server: filter, map, then take the
 * items as a list.
 */
public class StreamWrapper<T> {
    private final List<T> items;

    public interface Predicate<T> {
        boolean test(T t);
    }

    public interface Action<T> {
        void accept(T t);
    }

    public interface Collector<T, R> {
        R collect(List<T> items);
    }

    private StreamWrapper(List<T> items) {
        this.items = items;
    }

    public static <T> StreamWrapper<T> of(Collection<T> items) {
        return new StreamWrapper<>(new ArrayList<>(items));
    }

    public StreamWrapper<T> filter(Predicate<? super T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new StreamWrapper<>(kept);
    }

    public <R> StreamWrapper<R> map(Mapper<? super T, ? extends R> mapper) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) {
            mapped.add(mapper.map(item));
        }
        return new StreamWrapper<>(mapped);
    }

    public void forEach(Action<? super T> action) {
        for (T item : items) {
            action.accept(item);
        }
    }

    public <R> R collect(Collector<T, R> collector) {
        return collector.collect(items);
    }

    public List<T> toList() {
        return items;
    }
}
