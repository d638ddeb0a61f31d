/*
 * Order source strings kept as constants in a non-instantiable class; most names equal their
 * values, but a few differ.
 */
package com.elvivia.reader.common.report

class OrderSrc private constructor() {
    companion object {

        const val restore = "restore"
        const val chap_fast_pay = "chap_fast_pay"
        const val batch_unlock_fast_pay = "batch_unlock_fast_pay"
        const val batch_unlock_panel_v2_fast_pay = "batch_unlock_panel_v2_fast_pay"
        /**
         * Name says cha, value says chap_unlock_ads_pay; match on the constant, not on the name's
         * spelling.
         */
        const val cha_unlock_ads_pay = "chap_unlock_ads_pay"
        /**
         * Value is "wait_free_ads_pay", not the constant's name.
         */
        const val chap_wait_ads_pay = "wait_free_ads_pay"
        const val main_scene_shop = "main_scene_shop"
        const val store_from_fast_pay = "store_from_fast_pay"
        const val store_from_batch_unlock_panel_v2_fast_pay =
            "store_from_batch_unlock_panel_v2_fast_pay"

        /** 快捷支付额外横幅充值  */
        const val fast_pay_extra_banner_pay = "fast_pay_extra_banner_pay"
        const val unlock_panel_extra_banner_pay = "unlock_panel_extra_banner_pay"
        const val unlock_panel_v2_fast_pay = "unlock_panel_v2_fast_pay"
        /**
         * Value is "pay_persuade_popup", unrelated in wording to the name.
         */
        const val CANCEL_PAY_POPUP_PAY = "pay_persuade_popup"

        // 专属礼包弹窗充值
        const val EXCLUSIVE_GIFT_POPUP_PAY = "exclusive_gift_popup_pay"
    }
}
