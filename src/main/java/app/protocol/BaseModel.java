/*
 * Empty base class with no state or behaviour, which FrameWriter extends.
 */
package app.protocol;

public class BaseModel {
}
