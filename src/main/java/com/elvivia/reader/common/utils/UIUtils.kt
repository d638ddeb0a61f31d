package com.elvivia.reader.common.utils

import android.app.Activity
import android.app.Dialog
import com.gyf.immersionbar.ImmersionBar

/**
 * Window styling helpers for dialog background dimming and for a navigation bar colour with dark
 * icons, applied through ImmersionBar.
 */
object UIUtils {
    /**
     * Does nothing when the dialog or its window is null.
     */
    fun setDialogDimAmount(dialog: Dialog?, value: Float) {
        dialog?.also {
            it.window?.also { window ->
                window.setDimAmount(value)
            }
        }
    }
    fun setNavigationStyle(activity:Activity, color : Int){
      ImmersionBar
            .with(activity)
            .navigationBarColor(color)  //隐藏导航栏或者更改导航栏颜色
            .navigationBarDarkIcon(true) //修改导航栏图标颜色
            .init();
    }

    private const val ENABLE = true
    }
