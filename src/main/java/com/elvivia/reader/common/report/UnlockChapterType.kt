/*
 * Integer codes from 1 to 3 for the ways a chapter gets unlocked.
 */
package com.elvivia.reader.common.report

object UnlockChapterType {
    const val COINS_BONUS = 1
    const val WAIT_FREE = 2
    const val AD_REWARD = 3
}
