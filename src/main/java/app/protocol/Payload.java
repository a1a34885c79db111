/*
 * Empty marker interface; FrameWriter.write accepts any implementation as its payload.
 */
package app.protocol;

public interface Payload {
}
