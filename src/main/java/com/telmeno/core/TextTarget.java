package com.telmeno.core;

/** Something that shows a countdown, told each remaining second. */
public interface TextTarget {
    void onCountdownTick(int second);
}
