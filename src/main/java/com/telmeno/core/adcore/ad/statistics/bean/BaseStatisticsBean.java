package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * The base of the beans that AdStatisticsReporter.trackErrorEvent sends as one event. A subclass
 * names the fields it sends with fastjson's @JSONField; JsonFieldFilter keeps only those.
 */
public class BaseStatisticsBean {
}
