/*
 * Shares one default Gson; the holder object builds it on the first read of the companion gson
 * property.
 */
package com.elvivia.reader.common.utils.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

//Gson utils
class GsonUtils private constructor() {
    private val gson: Gson = GsonBuilder().create()

    private object Holder {
        val instance = GsonUtils()
    }

    companion object {
        val gson: Gson get() = Holder.instance.gson
    }
}
