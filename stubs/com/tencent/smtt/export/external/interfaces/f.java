package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for an X5 (Tencent TBS) web-view callback type that the code names only by its
 * obfuscated name; no member of it is used.
 */
public interface f {
}
