/*
 * Runs an operation chosen by an int code, with variadic arguments.
 */
package browse.api;

public interface Invoker {
    Object invoke(int type, Object... obj);
}
