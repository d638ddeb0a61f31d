package com.elvivia.reader.common.deeplink

import androidx.annotation.IntDef

object DeeplinkConfig {

    /**
     * link_type of the w2a deep-link stat: 1 clipboard match, 2 the app's own link lookup,
     * 3 a native deep link.
     */
    @IntDef(DeeplinkConstant.CLIPBOARD, DeeplinkConstant.DEEPLINK_CUSTOM, DeeplinkConstant.DEEPLINK_ORIGINAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class AppDeeplinkType
}
