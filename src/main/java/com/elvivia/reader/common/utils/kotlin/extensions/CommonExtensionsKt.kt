/*
 * Null-tolerant helpers: one reports whether an Activity is unusable, the other tests a nullable
 * string for content.
 */
package com.elvivia.reader.common.utils.kotlin.extensions

import android.app.Activity

//检查activity是否已经被销毁了
fun Activity?.assertDestroyed():Boolean {
    if (this==null) return true
    if (isDestroyed) return true
    if (isFinishing) return true
    return false
}

fun String?.isNotEmpty2(): Boolean {
    if (this == null){
        return false
    }
    return this.isNotEmpty()
}
