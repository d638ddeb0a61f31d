/*
 * Base for dialogs built from a data-binding layout: the layout is inflated and set as content
 * during construction, and on create the window is sized and a subclass hook runs. Show and
 * dismiss are dropped when the context's activity is destroyed.
 */
package com.elvivia.reader.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.elvivia.reader.R
import com.elvivia.reader.common.utils.ActivityUtils
import com.elvivia.reader.common.utils.ScreenUtil

abstract class BaseDialog<VD : ViewDataBinding> @JvmOverloads constructor(
    context: Context,
    styleId: Int = R.style.commonDialog
) : Dialog(context, styleId) {

    abstract fun getLayoutId(): Int
    protected open fun onWindowConfigured() {}
    /**
     * Inflated while the base is constructed, before subclass properties exist, so getLayoutId
     * must not rely on them; it must also stay declared above the init block that reads it.
     */
    private val mDataBinding: VD = DataBindingUtil.inflate<VD>(layoutInflater, getLayoutId(), null, false)

    protected val binding: VD
        get() = mDataBinding

    init {
        setContentView(mDataBinding.root)
    }

    override fun show() {
        if (ActivityUtils.assertActivityDestroyed(this.context)) {
            return
        }
        super.show()
    }

    override fun dismiss() {
        if (ActivityUtils.assertActivityDestroyed(context)) {
            return
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window!!.attributes
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(64f)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowConfigured()
    }

}
