/*
 * Declares the string keys under which report events store their fields: shared identity, page and
 * error keys, device and app environment keys, and recharge order keys. Each key is a top-level
 * val marked @JvmField rather than const, so Java reads it as a static field of the file's
 * generated class and not through a getter.
 */
package com.elvivia.reader.common.report

//公共参数
@JvmField
val STORY_ID = "_story_id"
@JvmField
val APP_ID = "_app_id"
@JvmField
val APP_USER_ID = "_app_user_id"
@JvmField
val CHAP_ID = "_chap_id"
@JvmField
val TRACE_ID = "_trace_id"

/**
 * Unlike most keys here, this one has no leading underscore and is in camel case.
 */
@JvmField
val FROM_LOCATION = "fromLocation"
@JvmField
val PAGE_NAME = "_page_name"
@JvmField
val PRE_PAGE_NAME = "_pre_page_name"
@JvmField
val EVENT_NAME = "_event_name"
@JvmField
val ACTION = "_action"
@JvmField
val ITEM_TYPE = "_item_type"
@JvmField
val CONTENT_TYPE = "_content_type"
@JvmField
val RAW_JSON_INFO = "_raw_json_info"
@JvmField
val RET_STAT = "_ret_stat"
@JvmField
val ERR_CODE = "_err_code"
@JvmField
val ERR_INFO = "_err_info"

/**
 * In this package, the unqualified OS_TYPE is this key "_os_type", while ReportConstants.OS_TYPE
 * is the separate value "android".
 */
@JvmField
val OS_TYPE = "_os_type"  //操作系统类型Android
@JvmField
val OS_VERSION = "_os_version"  //操作系统版本
@JvmField
val APP_SKU = "_app_sku"
@JvmField
val APP_VERSION = "_app_version"  //版本版本号
@JvmField
val APP_CHANNEL_ID = "_app_channel_id"
@JvmField
val APP_INSTALL_ID = "_app_install_id"
@JvmField
val PACKAGE_NAME = "_package_name"
@JvmField
val OS_TIMEZONE_OFFSET = "_os_timezone_offset"
@JvmField
val APP_LANG = "_app_lang"
@JvmField
val DEVICE_ID = "_device_id"
@JvmField
val DEVICE_BRAND = "_device_brand"
@JvmField
val DEVICE_MODEL = "_device_model"
@JvmField
val DEVICE_NETWORK_TYPE = "_device_network_type"
/**
 * The same name split applies here: ReportConstants.DEVICE_CATEGORY holds the value "phone".
 */
@JvmField
val DEVICE_CATEGORY = "_device_category"

@JvmField
val IDFV = "_idfv"
@JvmField
val DEVICE_LANG = "_device_lang"
@JvmField
val APP_ACTIVATE_ID = "_app_activate_id"
@JvmField
val ANDROIDID = "_androidid"


@JvmField
val AD_ID = "_ad_id"

@JvmField
val SCENE_NAME = "_scene_name"

@JvmField
val DLINK_CHANNEL = "_dlink_channel"

@JvmField
val DEVICE_RAM = "_device_ram"

@JvmField
val DEVICE_SCREEN_W = "_device_screen_w"

@JvmField
val DEVICE_SCREEN_H = "_device_screen_h"

@JvmField
val ATTRIBUTION_CHANNEL = "_attribution_channel"

@JvmField
val APP_GAME_VERSION = "_app_game_version"

@JvmField
val APP_RES_VERSION = "_app_res_version"

@JvmField
val OS_TIMESTAMP = "_os_timestamp"


/**
 *   充值
 */
@JvmField
val ORDER_SRC = "_order_src"//订单来源

@JvmField
val APP_ORDERID = "_app_orderid"//充值订单流水号

@JvmField
val CHANNEL_ORDERID = "_channel_orderid"//渠道订单号

@JvmField
val CHANNEL_SKU = "_channel_sku"//渠道商品ID

@JvmField
val ORDER_AMOUNT = "_order_amount"

@JvmField
val CHANGE_AMOUNT = "_change_amount"//实际增加的货币数量

@JvmField
val ORDER_CURRENCY_TYPE = "_order_currency_type"//币种

@JvmField
val DLINK_TYPE = "_dlink_type"

@JvmField
val CHAP_ORDER_ID = "_chap_order_id"

/**
 * This name and M_CUSTOM_EVENT below have no leading underscore.
 */
@JvmField
val M_ADMONEY_EVENT = "m_admoney_event"

@JvmField
val M_CUSTOM_EVENT = "m_custom_event"

@JvmField
val PROPERTIES = "properties"

@JvmField
val APP_ACCOUNT_BINDTYPE = "_app_account_bindtype"

/**
 * This and REGISTER_LOGIN_SUBEVENT_NAME hold plain words rather than underscore-prefixed keys.
 */
@JvmField
val LOGIN_SUBEVENT_NAME = "signin"

@JvmField
val REGISTER_LOGIN_SUBEVENT_NAME = "signup"

@JvmField
val SUB_EVENT_NAME = "_sub_event_name"
