/*
 * BaseModel subclass whose write call takes a Payload plus any number of byte arrays.
 */
package app.protocol;

public class FrameWriter extends BaseModel {
    public FrameWriter() {
        super();
    }

    public void write(Payload payload, byte[]... params) {
        throw null;
    }
}
