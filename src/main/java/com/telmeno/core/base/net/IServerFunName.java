/*
 * String constants naming server services, grouped by prefix: scenead_ for the ad-scene services,
 * commerce_ for the commerce ones, plus one hyphenated currency service.
 */
package com.telmeno.core.base.net;

public interface IServerFunName {

    /**
     * 广告main等服务的funName
     */
    String CONFIG_SERVICE = "scenead_config_service";
    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline the values and must be recompiled after a change.
     */
    String ACTIVITY = "scenead_activity_service";
    String NEWS_SERVICE = "scenead_news_service";
    String MAIN_SERVICE = "scenead_core_service";
    String OPEN_SERVICE = "scenead_open_service";
    String SHENCE_SERVICE = "scenead_shence_service";

    /**
     * 商业化funName
     */
    String COMMERCE_OPEN_SERVICE = "commerce_open_service";
    String COMMERCE_SDK_SERVICE = "commerce_sdk_service";
    String COMMERCE_XMUSTANG_SERVICE = "commerce_xmustang_service";
    String COMMERCE_COMMON_SERVICE = "commerce_common_service";
    String COMMERCE_ATTRIBUTION_SERVICE = "commerce_attribution_service";
    String COMMERCE_SHENCE_SERVICE = "commerce_shence_service";
    /**
     * The value reads commerce_monitor_link_service, so constant names do not always mirror their
     * strings; ADP_SERVICE and ACCOUNT_SERVICE likewise drop the COMMERCE_ prefix.
     */
    String COMMERCE_LINK_SERVICE = "commerce_monitor_link_service";
    String COMMERCE_COIN_SERVICE = "commerce_coin_service";
    String ADP_SERVICE = "commerce_adp_service";
    String ACCOUNT_SERVICE = "commerce_account_service";
    String COMMERCE_DATA_SERVICE = "commerce_data_service";
    String COMMERCE_PAY_SERVICE = "commerce_pay_service";
    String COMMERCE_DISTRIBUTED_SERVICE = "commerce_distributed_service";

    String ADP_ASSIST_SERVICE = "commerce_adp_assist_service";
    String COMMERCE_CONTENT_SERVICE = "commerce_content_service";

    /**
     *币值中心
     */
    String CURRENCY_SERVICE = "currency-service-api";

}
