/*
 * Login type strings; VISTOR keeps its spelling in both name and value.
 */
package com.elvivia.reader.common.report

object LoginType {
    const val VISTOR = "vistor"
    const val EMAIL = "email"
    const val FACEBOOK = "fb"
    const val GOOGLE = "gp"
}
