package com.elvivia.reader.common.report

/**
 * <pre>
 *     @desc  : BehaviorTracker 参数值
 * </pre>
 */
class BehaviorType private constructor() {
    /**
     * The private constructor means these names exist only as constants.
     */
    companion object {

        /**
         * 新用户生命周期链
         */
        const val NEW_USER_FUNNEL = "new_user_funnel"

        /**
         * 日活用户生命周期链
         */
        const val DAU_USER_FUNNEL = "dau_user_funnel"
    }
}
