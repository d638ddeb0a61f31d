/*
 * Two-button tip dialog over BaseDialog: callers fill the title and message from a string resource
 * or a plain string, and give each button its label and an action run on click.
 */
package com.elvivia.reader.common.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.elvivia.reader.R
import com.elvivia.reader.common.utils.kotlin.extensions.onClick
import com.elvivia.reader.databinding.DialogCommonTipBinding

class CommonTipDialog(context: Context) : BaseDialog<DialogCommonTipBinding>(context) {
    override fun onWindowConfigured() {
        super.onWindowConfigured()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_tip
    }

    /**
     * 标题
     * @param title
     */
    fun setCommonTitle(@StringRes title: Int) {
        binding.tvTitle.setText(title)
    }

    /**
     * 消息内容
     * @param message
     */
    fun setMessage(@StringRes message: Int) {
        binding.tvContent.setText(message)
    }


    /**
     * Only dismiss == true closes the dialog, so passing false or null keeps it open; when it does
     * close, that happens before block runs. The right button follows the same rule.
     */
    fun setOnLeftClick(dismiss: Boolean? = true, @StringRes text: Int, block: () -> Unit) {
        binding.tvLeft.run {
            setText(text)
            onClick {
                if (dismiss == true) {
                    this@CommonTipDialog.dismiss()
                }
                block.invoke()
            }
        }
    }

    fun setOnRightClick(dismiss: Boolean? = true, @StringRes text: Int, block: () -> Unit) {
        binding.tvRight.run {
            setText(text)
            onClick {
                if (dismiss == true) {
                    this@CommonTipDialog.dismiss()
                }
                block.invoke()
            }
        }
    }

    /**
     * Plain-text overload for titles not held in resources.
     */
    fun setCommonTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setMessage(message: String) {
        binding.tvContent.text = message
    }


}
