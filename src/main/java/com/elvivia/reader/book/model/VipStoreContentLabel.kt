/*
 * Holds one VIP store section whose items arrive as raw JSON text in list and are decoded only on
 * demand. parseList reads content and fills either taskList or bookList, so both stay null until
 * it is called. convertBaseLabelBean runs that parse itself and copies the shared fields into a
 * BaseLabelBean, passing only books along.
 */
package com.elvivia.reader.book.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.elvivia.reader.common.utils.gson.GsonUtils
import com.elvivia.reader.common.utils.gson.RawStringJsonAdapter
import com.elvivia.reader.model.TaskCenter

data class VipStoreContentLabel(
    val recommend_id: Int,
    val label: String,
    val tag: String,
    val style: Int,
    val content_type: Int,
    val content: Int,
    val can_more: Boolean,
    val can_refresh: Boolean,
    val limit_free: Int,
    @JsonAdapter(RawStringJsonAdapter::class)
    val list: String,//原始JSON，按content解析为任务或书籍列表
) : BaseBean() {

    /**
     * Holds the result of the latest parseList call for any content other than 7; each call
     * decodes the text again and replaces it.
     */
    var bookList: List<BaseBook>? = null
    var taskList: List<TaskCenter.TaskCenter2.Taskcenter>? = null

    companion object {
        /**
         * VIP免费
         */
        private const val VIP_FREE = 6

        /**
         * 任务中心
         */
        private const val VIP_TASK_CONTENT = 7

        /**
         * VIP优先阅读
         */
        private const val VIP_FIRST_READ = 8
    }

    /**
     * When content is 7, bookList is never filled, so the copied list is an empty ArrayList.
     */
    fun convertBaseLabelBean(): BaseLabelBean {
        val baseLabel = BaseLabelBean()
        parseList()
        baseLabel.recommend_id = this.recommend_id
        baseLabel.label = this.label
        baseLabel.style = this.style
        baseLabel.content_type = this.content_type
        baseLabel.can_more = this.can_more
        baseLabel.can_refresh = this.can_refresh
        baseLabel.list = this.bookList ?: ArrayList()
        baseLabel.limit_free = this.limit_free
        baseLabel.tag = this.tag
        return baseLabel
    }

    fun isTaskType() = VIP_TASK_CONTENT == this.content
    fun isVipFreeType() = VIP_FREE == this.content
    fun isVipFirstRead() = VIP_FIRST_READ == this.content

    /**
     * 解析列表
     */
    fun parseList() {
        // Only content 7 yields tasks; 6, 8 or any other value is decoded as books.
        if (this.isTaskType()) {
            this.taskList = GsonUtils.gson.fromJson<List<TaskCenter.TaskCenter2.Taskcenter>>(
                list, object : TypeToken<List<TaskCenter.TaskCenter2.Taskcenter>>() {}.type
            )
        } else {
            this.bookList =
                GsonUtils.gson.fromJson<List<BaseBook>>(this.list, object : TypeToken<List<BaseBook>>() {}.type)
        }
    }
}
