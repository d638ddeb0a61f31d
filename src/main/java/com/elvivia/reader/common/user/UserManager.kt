/*
 * Holds the current user's profile in memory as one lazily created instance and answers login,
 * avatar and bind-type queries from it. Login and avatar come from the UserInfoItem given to
 * setUserInfo. The bind type is cached in a field and backed by SharedPUtil, which must be
 * initialized before it is read.
 */
package com.elvivia.reader.common.user

import android.content.Context
import android.text.TextUtils
import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.common.utils.SharedPUtil
import com.elvivia.reader.common.utils.kotlin.extensions.isNotEmpty2
import com.elvivia.reader.constant.Constant
import com.elvivia.reader.model.UserInfoItem
import com.elvivia.reader.utils.UserUtils

class UserManager private constructor() {

    private val context: Context
        get() = CommonUtils.context

    /**
     * Stays null until setUserInfo runs, so until then isLogin is false and userAvatar is null.
     */
    private var userInfoItem: UserInfoItem? = null
    val uid: String
        get() = UserUtils.getUID(context)

    /**
     * session
     */
    val session: String
        get() = ""

    /**
     * True only when a profile is set and both its user_token and uid pass isNotEmpty2.
     */
    val isLogin: Boolean
        get() = if (userInfoItem != null) {
            userInfoItem!!.user_token.isNotEmpty2() && userInfoItem?.uid.isNotEmpty2()
        } else {
            false
        }
    val isVip: Boolean
        get() = Constant.USER_IS_VIP


    val userAvatar: String?
        get() = if (userInfoItem != null) userInfoItem!!.avatar else null


    private var mAccountBindType = ""

    // Falls back to "vistor" when no bind type has been stored
    var accountBindType: String
        get() {
            if (TextUtils.isEmpty(mAccountBindType)) {
                mAccountBindType = SharedPUtil.accountBindType
            }
            if (TextUtils.isEmpty(mAccountBindType)) {
                return "vistor"
            }
            return mAccountBindType
        }
        set(type) {
            // An empty type clears the cache but is not persisted, so the next read reloads the
            // stored value.
            mAccountBindType = type
            if (!TextUtils.isEmpty(type)) {
                SharedPUtil.setAccountBindType(type)
            }
        }

    fun setUserInfo(userInfo: UserInfoItem) {
        userInfoItem = userInfo
    }

    companion object {
        val instance: UserManager
            get() = Holder.instance
    }

    private object Holder {
        val instance = UserManager()
    }

}
