package com.telmeno.core;

public interface Runnable0 {
    void run();
}
