/*
 * Only fraction is kept; OkGo's Progress also tracks sizes, speed and status.
 */
package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress (OkGo is not served).
 */
public class Progress {

    /** Part of the body received so far, 0 to 1. */
    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
