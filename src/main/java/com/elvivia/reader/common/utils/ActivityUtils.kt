/*
 * Helpers that find the Activity behind a Context by unwrapping ContextWrapper chains, check
 * whether that Activity is dead, and start activities without letting an exception escape.
 */
package com.elvivia.reader.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.fragment.app.FragmentActivity

object ActivityUtils {
    /**
     * Returns true for a null context or for a resolved Activity that is destroyed or finishing,
     * and false for any non-Activity context.
     */
    fun assertActivityDestroyed(context: Context?): Boolean {
        if(context == null) return true
        getRealContext(context)?.also {
            if (it is Activity) {
                return if(it.isDestroyed){ true } else { it.isFinishing }
            }
        } ?: return true
        return false
    }

    fun getActivity(context: Context?): Activity? {
        if(context == null) return null
        if (context is ContextWrapper) {
            return if (context is Activity) {
                context
            } else {
                getActivity(context.baseContext)
            }
        }
        return null
    }

    fun getRealContext(context: Context?): Context? {
        return if (context is FragmentActivity) {
            context
        } else if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            val baseContext = context.baseContext
            // Stops unwrapping and returns the current wrapper when its base has no application
            // context. Otherwise recursion continues until it reaches an Activity or a context
            // that is not a wrapper.
            if (null == baseContext.applicationContext) {
                context
            } else getRealContext(baseContext)
        } else {
            context
        }
    }

    /**
     * Returns false only when the launch throws. A null context skips the launch and still returns
     * true.
     */
    fun startActivity(context: Context?, intent: Intent): Boolean {
        return try {
            context?.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
