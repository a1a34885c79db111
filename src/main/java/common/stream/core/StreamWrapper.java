/*
 * Wraps a java.util.stream.Stream: of starts a chain from a collection, filter and map each return
 * a new wrapper around the extended stream, and forEach, collect or toList ends it. Nothing is
 * evaluated until one of those three ends the chain.
 */
package common.stream.core;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lib.stream.api.function.Mapper;

/**
 * A small stream over a collection, for lists read from the server: filter, map, then take the
 * items as a list. It runs on java.util.stream.
 */
public class StreamWrapper<T> {
    /**
     * A Java stream can be consumed only once, so a wrapper that has ended a chain, or that filter
     * or map has extended, throws IllegalStateException if it is used again.
     */
    private final Stream<T> stream;

    private StreamWrapper(Stream<T> stream) {
        this.stream = stream;
    }

    /**
     * items must not be null.
     */
    public static <T> StreamWrapper<T> of(Collection<T> items) {
        return new StreamWrapper<>(items.stream());
    }

    public StreamWrapper<T> filter(Predicate<? super T> predicate) {
        return new StreamWrapper<>(stream.filter(predicate));
    }

    /**
     * Adapts the Mapper to the Function that Stream.map expects through a method reference.
     */
    public <R> StreamWrapper<R> map(Mapper<? super T, ? extends R> mapper) {
        return new StreamWrapper<>(stream.map(mapper::map));
    }

    public void forEach(Consumer<? super T> action) {
        stream.forEach(action);
    }

    /**
     * Ends the chain; for example, collect(StreamCollectors.toList()) gives the same result as
     * toList().
     */
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        return stream.collect(collector);
    }

    public List<T> toList() {
        return stream.collect(Collectors.toList());
    }
}
