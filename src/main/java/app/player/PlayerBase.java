/*
 * Abstract playback-control contract. Every operation is left to subclasses, and no call order or
 * state is enforced at this level.
 */
package app.player;

public abstract class PlayerBase {
    public abstract void setVolume(int volume);

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(int position);

    public abstract void resume();

    public abstract void prepare();

    public abstract void release();
}
