/*
 * Coded strings for the coins and bonus reward kinds.
 */
package com.elvivia.reader.common.report

object RewardType {
    const val COINS = "vc_01"
    const val BONUS = "vc_02"
}
