/*
 * Callback interface with two events: a TaskCenter task being received, and an ad reward.
 */
package com.elvivia.reader.common.other

import com.elvivia.reader.model.TaskCenter

interface OnVipTaskHandleListener {

    /**
     * 接收一个任务
     *
     * @param task
     */
    fun onReceiveTask(task: TaskCenter.TaskCenter2.Taskcenter)

    /**
     * 看广告奖励
     */
    fun onAdReward()
}
