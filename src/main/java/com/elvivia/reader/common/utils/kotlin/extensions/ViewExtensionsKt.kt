/*
 * Null-safe view helpers: each one does nothing, or returns false, when the receiver is null, so
 * callers can pass views that may be missing.
 */
@file:JvmName("ViewExtensionsKt")

package com.elvivia.reader.common.utils.kotlin.extensions

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.jakewharton.rxbinding4.view.clicks

import java.util.concurrent.TimeUnit

fun View?.show() {
    if (null == this) return
    visibility = View.VISIBLE
}

fun View?.invisible() {
    if (null == this) return
    visibility = View.INVISIBLE
}

fun View?.gone() {
    if (null == this) return
    visibility = View.GONE
}

fun View?.isShow():Boolean {
    if (this==null) return false
    return (this.visibility==View.VISIBLE)
}

fun View?.disable(){
    if (null == this) return
    isEnabled = false
}

fun View?.enable(){
    if (null == this) return
    isEnabled = true
}

fun View?.onClick(interval:Long?=1L, block: () -> Unit) {
    this?.apply {
        // throttleFirst keeps the first click and drops the rest for interval seconds, so with the
        // default of 1 a double tap within a second runs block once; a null interval also falls
        // back to 1.
        clicks().throttleFirst(interval?:1L, TimeUnit.SECONDS).subscribe {
            block()
        }
    }
}

fun TextView?.setAutoSizeTextConfiguration(minTextSize: Int, maxTextSize:Int, autoSizeStepGranularity:Int=1) {
    this?.let {
        // Sizes are in sp and step by autoSizeStepGranularity, so 12 to 18 with a step of 2 allows
        // 12, 14, 16 and 18.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it,
            minTextSize, maxTextSize,
            autoSizeStepGranularity,
            TypedValue.COMPLEX_UNIT_SP)
    }
}
