/*
 * Holds the string keys, event names and integer codes used by the statistics code, grouped into
 * nested interfaces: cache and storage keys, general event names, install reminder properties and
 * states, ad statistic codes, page and game property keys, ad property keys and ad event names.
 * Every member is an implicitly public static final constant. Changing a value changes the text
 * written under that key or event, not just the constant.
 */
package com.telmeno.core.statistics;

public interface IStatisticsConstant {
    String LOG_TAG = "xmscenesdk_STAT_UPLOAD";

    /**
     * Key names are camelCase or snake_case as they stand; EVENT_INIT_TIME's value is
     * event_first_time, so search by value when tracing stored data.
     */
    interface CACHE_KEY {
        /**
         * sessionId
         */
        String SESSION_ID = "sessionId";
        /**
         * 事件sessionId
         */
        String EVENT_SESSION_ID = "event_sessionId";

        /**
         * event_first_time
         */
        String EVENT_INIT_TIME = "event_first_time";

        /**
         * offset
         */
        String OFFSET = "offset";

        /**
         * 事件名称
         */
        String EVENT_NAME = "eventName";

        /**
         * params
         */
        String PARAMS = "params";
        /**
         * 组SESSION_ID
         */
        String GROUP_SESSION_ID = "group_sessionId";
        /**
         * sensorList
         */
        String SENSOR_LIST = "sensorList";
    }

    /**
     * Names for general events. Several values differ from their constant names: SA_LAUNCH is
     * SA_Initialize, SA_SHOW is SA_Launch, ACTIVITY_SHOW is activity_launch and
     * ACTIVITY_HEART_BEAT is app_heartbeat_front.
     */
    interface EventName {

        String SA_LAUNCH = "SA_Initialize";
        String SA_SHOW = "SA_Launch";//加载显示
        String SA_CLICK = "SA_Click";//控件点击
        String SA_HIDE= "SA_Hide";
        String APP_START = "app_start";
        String INSTALL_FINISH = "Install_finish";
        String DOWNLOAD_START = "download_start";
        String DOWNLOAD_FINISH = "download_finish";
        String POP_SHOW = "pop_show";
        String ACTIVITY_SHOW = "activity_launch";
        String ACTIVITY_HEART_BEAT = "app_heartbeat_front";
        String WIDGET_EVENT = "table_widget";
        String AD_REQUEST = "ad_request";
        /**
         * AD_CONFIG_REQUEST and REQUEST_AD_CONFIG are two distinct events, ad_config_request and
         * request_ad_config, and neither equals EventName_AD.AD_CONFIG_REQUEST.
         */
        String AD_CONFIG_REQUEST = "ad_config_request";
        String REQUEST_AD_CONFIG = "request_ad_config";
        String AD_SHOW = "ad_show";
        String AD_CLICK = "ad_click";
        String AD_LOAD_ERROR = "ad_load_error";
        String SDK_HEARTBEAT = "sdk_heartbeat";
        String GAME_EVENT = "game_event";
        String GAME_EVENT_PLAY_EVENT = "game_event_play";
        String AD_INSTALL_REMINDER = "ad_install_reminder";
    }
    /**
     * AD_RESOURCE's value is ad_source, the same string as PlatformType.AD_SOURCE; AD_TYPE and
     * AD_PLACEMENT also repeat values used in other groups.
     */
    interface InstallReminderProperties{

        String AD_RESOURCE_ID = "ad_resource_id";

        String INSTALL_STATE="install_state";

        String AD_TYPE="ad_type";
        String AD_PLACEMENT="ad_placement";
        String AD_RESOURCE="ad_source";
    }
    /**
     * Each value is a Chinese phrase rather than a short code, so rewording one changes the value
     * itself.
     */
    interface InstallReminderState{
        String REMIND_INSTALL="触发安装提醒" ;
        String INSTALLED_BY_REMINDER="重复提示安装成功" ;
        String INSTALLED_BY_CSJ="穿山甲安装回调" ;
        String THIRD_INSTALL="第三方安装成功" ;
    }
    /**
     * Consecutive codes 0 to 5, each unique; a new type needs a value outside that range to stay
     * distinct.
     */
    interface AdStatisticType {
        int SHOW = 0;
        int CLICK = 1;
        int INSTALL = 2;
        int VIDEO = 3;
        int DOWNLOAD = 4;
        int PRE_DOWNLOAD = 5;
    }

    /**
     * Storage keys for the statistics package data and its upload and fetch times.
     */
    interface MMKV_KEY {
        String STAT_PACKAGE_DATA = "stat_package_data";
        String STAT_PACKAGE_UPLOAD_TIME = "stat_package_upload_time";
        String STAT_PACKAGE_GET_TIME = "stat_package_get_time";
    }


    /**
     * Mixes what look like values (sa_page, play_game) with property keys; GAME_EVENT equals
     * EventName.GAME_EVENT's value game_event, so one string can serve in more than one group.
     */
    interface PlatformType {
        String SA_PAGE = "sa_page";
        String PLAY_GAME="play_game";

        String WINDOW_NAME = "window_name";
        String AD_PLACEMENT = "ad_placement";
        String AD_SOURCE = "ad_source";
        String AD_TYPE = "ad_type";
        String GAME_DURATION="game_duration";
        String GAME_EVENT="game_event";
        String CONTENTID="contentid";
        String PLAY_GAME_FROM="play_game_from";
        String GAME_ID="game_id";
        String GAME_LIST="game_list";
        String GAME_LIST_PLAY="game_list_play";
        String GAME_SOURCE="game_source";
//        事件时长
        String EVENT_DURATION="event_duration";
        /**
         * The public modifier changes nothing: interface fields are public static final whether or
         * not it is written.
         */
        public String CK_MODULE="ck_module";
    }

    /**
     * Property keys attached to ad events. Some values do not spell their constant:
     * AD_ECPM_NUMBER_REVEAL is ad_ecpm_real, IP is request_IP. SESSION_ID here is session_id, not
     * CACHE_KEY's sessionId.
     */
    interface PROPERTIES_AD {
        /**
         * 广告源广告位广告条数
         */
        String FILL_ADPOS = "fill_adpos";
        /**
         * 广告源广告条数
         */
        String FILL_COUNT = "fill_count";
        /**
         * 广告源广告
         */
        String FILL_FEED = "fill_feed";
        //广告单元_广告源填充类型
        String FILL_TYPE = "fill_type";
//        广告配置结果码
        public static final String CONFIG_RESULT_CODE = "config_result_code";
//        广告配置结果描述
        public static final String CONFIG_RESULT_MESSAGE = "config_result_message";
        //广告源广告条数
        public static final String GET_FEED = "get_feed";
        /**
         * 广告源策略广告条数
         */
        String STG_FEED = "stg_feed";
        /**
         * Strategy fields, alongside STG_FEED above.
         */
        String STG_ID = "stg_id";
        String STG_NAME = "stg_name";
        String STG_TYPE = "stg_type";
        /**
         * 广告源广告FROM ID
         */
        String FROM_ID = "from_id";
        /**
         * 广告位数据ID
         */
        String ADPOS_DB_ID = "adpos_db_id";
        /**
         * 广告位 name
         */
        String ADPOS_NAME = "adpos_name";
        String ADPOOL_ADPOS_ID = "adpool_adpos_id";
        /**
         * 展示请求是否在本地策略缓存执行
         */
        String IS_LOCAL_STG = "is_local_stg";
        /**
         * 本地策略决定请求源+请求数量
         */
        String LIMIT_STG = "limit_stg";

        // 广告位ID
        String V_ADPOS_ID = "v_adpos_id";
        // 广告位name
        String V_ADPOS_NAME = "v_adpos_name";
        /**
         * 广告类型
         */
        String AD_TYPE = "ad_type";

        /**
         * Paired with AD_TYPE above, as MEDIATION_ID is with MEDIATION below.
         */
        String AD_TYPE_NAME = "ad_type_name";
        /**
         * 是否是聚合广告
         */
        String MEDIATION = "mediation";

        String MEDIATION_ID = "mediation_id";
        /**
         * 计费方式: cpc/cpm
         */
        String IMPRESSION_TYPE = "impression_type";
        /**
         * 广告ECPM、原始ECPM
         */
        String AD_ECPM_NUMBER = "ad_ecpm_number";
        /**
         * 真实加价后的 eCPM
         */
        String AD_ECPM_NUMBER_REVEAL = "ad_ecpm_real";
        /**
         * 广告标题
         */
        String HEADLINE = "headline";
        /**
         * 广告摘要
         */
        String SUMMARY = "summary";

        String BANNER_URL = "banner_url";

        String ICON_URL = "icon_url";

        String ADER_ID = "ader_id";
        String ADVERTISER = "advertiser";

        String PRIORITY = "priority";

        String WEIGHT = "weight";

        String IMPRESSION_ORDER = "impression_order";
        /**
         * 本次请求携带的uuid
         */
        String SESSION_ID = "session_id";
        /**
         * 应用包名
         */
        String APP_PACKAGE_NAME = "app_package_name";

        String APP_NAME = "app_name";
        String APP_DEVELOPER_NAME = "app_developer_name";
        String PROMOTION_PRD_ECPM = "promotion_prd_ecpm";
        String ADPOS_ID = "adpos_id";
        String AD_MODULE = "ad_module";
        String AD_MODULE_NAME = "ad_module_name";
        /**
         * The value starts with a capital M; keys are compared as exact strings, so M_session_id
         * and session_id are separate properties.
         */
        String M_SESSION_ID = "M_session_id";
        String START_REQUEST_TIME = "start_request_time";
        String FINISH_REQUEST_TIME = "finish_request_time";
        String RESULT_CODE="result_code";
        String RESULT_INFO="result_info";
        /**
         * Both values carry an ad_source_ prefix that the constant names omit.
         */
        String AD_SDK_VERSION_CODE="ad_source_sdk_version_code";
        String AD_SDK_VERSION_NAME="ad_source_sdk_version_name";
        String AD_POS_TYPE="ad_pos_type";
        String AD_POS_TYPE_NAME="ad_pos_type_name";
        String IS_INSTALL="is_install";
        String IS_SHARE="is_share";
        String IS_SUB_PACKAGE="is_sub_package";
        String IS_SUCCESS="is_success";
        String IS_FILL="is_fill";
        String IS_CACHE="is_cache";
        String ERROR_TYPE = "error_type";
        String AD_MODE = "ad_mode";
        String AD_SCENE = "ad_scene";

        String TODAY_IMP_TIMES ="today_imp_times";
        String TOTAL_IMP_TIMES ="total_imp_times";
        String AD_STYLE="ad_style";
        //request_IP
        String IP="request_IP";

        /**
         * Timing keys; IMPRESS_GET_TAKE's value is get_take.
         */
        String PRE_TAKE="pre_take";
        String MATERIAL_TAKE="material_take";
        String PRICE_TAKE="price_take";
        String TAKE="take";
        String IMPRESS_GET_TAKE="get_take";
        String CACHE_TAKE="cache_take";
        String UNIT_TAKE="unit_take";
        String CSJ_REQUEST_ID="csj_request_id";
        String REQ_SESSION_ID="req_session_id";
        String PRELOAD_TYPE="preload_type";
        String MUSTANG_LOAD_MODE ="mustang_load_mode";

        String ALIYUN_LOCATION="aliyun_location";

        String CROWD_PACK_ID="crowd_pack_id";
        String PROJECT_ID = "project_id";
        String PLACEMENT_ID = "placement_id";
        String SOURCE_ID = "source_id";
        String	UNIT_REQUEST_TYPE="unit_request_type";
        String	UNIT_REQUEST_NUM="unit_request_num";

        /**
         * The cache_ prefixed keys belong to cache events; CACHE_LIMIT_TYPE is a separate key from
         * LIMIT_TYPE.
         */
        String	CACHE_EVENT_TYPE="cache_event_type";
        String CACHE_EVENT_CACHE_KEY = "cache_event_cache_key";
        String CACHE_POOL_STATUS="cache_pool_status";
        String CACHE_EVENT_INFO="cache_event_info";
        String	LIMIT_TYPE="limit_type";
        String	SHOW_LIMIT="show_limit";
        String	ECPM_LIMIT="ecpm_limit";
        String	LIMIT_PLACEMENT="limit_placement";

        String	CACHE_LIMIT_TYPE="cache_limit_type";

        

        /**
         * The placement fields come in cache_ and current_ pairs for id, ecpm and priority; source
         * id has cache_, current_ and limit_ forms.
         */
        String CACHE_PLACEMENT_ID="cache_placement_id";


        String	CURRENT_PLACEMENT_ID="current_placement_id";
        String	CACHE_PLACEMENT_ECPM="cache_placement_ecpm";
        String	CURRENT_PLACEMENT_ECPM="current_placement_ecpm";

        String		CACHE_PLACEMENT_PRIORITY="cache_placement_priority";
        String		CURRENT_PLACEMENT_PRIORITY="current_placement_priority";

        String CACHE_SOURCE_ID="cache_source_id";
        String CURRENT_SOURCE_ID="current_source_id";
        String LIMIT_SOURCE_ID="limit_source_id";

        String IS_NOTICE="is_notice";
        String BEST_WAITING="best_waiting";
        String SOURCE_SESSION_ID="source_session_id";
//        此次唯一id
        String PLACEMENT_REQUEST_ID="placement_request_id";
        String REFLECTION_ABNORMAL_CLASS_NAME="reflection_abnormal_class_name";
        String AD_WORKER_HASH_CODE="ad_worker_hash_code";
        /**
         * The value ends in _timestamp although the constant ends in TIME.
         */
        String AD_EVENT_INSERTION_TIME = "ad_event_insertion_timestamp";
        String SHARE_ECPM = "share_ecpm";
        String CONTENT_ID="content_id";


    }

    /**
     * Ad pipeline event names; all but the last four carry the Mustang_ prefix. AD_CONFIG_REQUEST
     * and AD_CLICK also exist in EventName with different values, so name the enclosing interface
     * when using them.
     */
    interface EventName_AD {
        /**
         * 广告配置请求
         */
        String AD_CONFIG_REQUEST = "Mustang_ad_config_request";
        /**
         * 广告源单元请求
         */
        String AD_UNIT_REQUEST = "Mustang_ad_unit_request";
        /**
         * 广告源请求
         */
        String AD_SOURCE_REQUEST = "Mustang_ad_source_request";
        /**
         * 广告展示
         */
        String AD_IMPRESSION = "Mustang_ad_impression";
        /**
         * 广告视频完成
         */
        String AD_REWARDED = "Mustang_ad_rewarded";
        /**
         * Separate from AD_REWARDED_CLOSE below, which is Mustang_ad_rewarded_close.
         */
        String AD_CLOSE = "Mustang_ad_close";

        /**
         * 广告展示失败事件
         */
        String AD_IMPRESSION_ERROR = "Mustang_ad_impression_error";
        /**
         * 广告点击事件
         */
        String AD_CLICK = "Mustang_ad_click";
        /**
         * 广告源点击激励视频事件
         */
        String AD_CLICK_REWARDED = "Mustang_click_rewarded";
        /**
         * 广告源关闭激励视频事件
         */
        String AD_REWARDED_CLOSE = "Mustang_ad_rewarded_close";
        /**
         * 广告下载开始事件
         */
        String MUSTANG_DOWNLOAD_START = "Mustang_download_start";
        /**
         * 广告下载完成事件
         */
        String MUSTANG_DOWNLOAD_FINISH = "Mustang_download_finish";
        /**
         * 广告安装开始事件
         */
        String MUSTANG_INSTALL_START = "Mustang_install_start";
        /**
         * 广告安装完成事件
         */
        String MUSTANG_INSTALL_FINISH = "Mustang_install_finish";

        String MUSTANG_AD_START = "Mustang_ad_start";

        /**
         * 广告本地通知消息
         */
        String MUSTANG_AD_NOTICE = "Mustang_ad_notice";
        /**
         * 广告限制事件
         */
        String MUSTANG_AD_LIMIT = "Mustang_ad_limit";
        String MUSTANG_AD_CACHE_EVENT = "Mustang_ad_cache_event";
        String MUSTANG_AD_CACHE_LIMIT = "Mustang_ad_cache_limit";
        /**
         * Distinct from MUSTANG_INSTALL_FINISH; Mustang_install_success and Mustang_install_finish
         * are two events.
         */
        String INSTALL_SUCCESS = "Mustang_install_success";

        /**
         * These four values have no Mustang_ prefix and start with a capital M.
         */
        String M_GET = "M_get";
        String M_PREPARE = "M_prepare";
        String M_SHOW = "M_show";
        String M_SHOW_START = "M_show_start";
    }
}
