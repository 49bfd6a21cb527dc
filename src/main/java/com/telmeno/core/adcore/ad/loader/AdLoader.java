package com.telmeno.core.adcore.ad.loader;

/**
 * A loader of one ad source for a position. Statistics listeners get the loader that produced
 * each bean (AdStatisticsListener).
 */
public interface AdLoader {
}
