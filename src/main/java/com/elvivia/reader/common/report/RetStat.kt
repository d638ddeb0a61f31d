/*
 * The two outcome values, success and failed, as plain strings.
 */
package com.elvivia.reader.common.report

/**
 * 成功、失败枚举
 */
object RetStat {
    const val success = "success"
    const val failed = "failed"
}
