/*
 * Public mutable counters for a frame's width, its height and a frame count.
 */
package app.probe;

public class Counters {
    public int width;
    public int height;
    public int frameCount;
}
