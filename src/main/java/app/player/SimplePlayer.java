/*
 * Abstract PlayerBase subclass that adds no state or behaviour of its own.
 */
package app.player;

public abstract class SimplePlayer extends PlayerBase {
    public SimplePlayer() {
    }
}
