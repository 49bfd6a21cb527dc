package com.telmeno.core.base.common;

/** Base type of the web pages' script interfaces; a pending target names one of its subclasses. */
public class BaseWebInterface {
}
