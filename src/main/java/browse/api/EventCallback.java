/*
 * Receives an event as a type code with an untyped payload.
 */
package browse.api;

public interface EventCallback {
    void onEvent(int type, Object object);
}
