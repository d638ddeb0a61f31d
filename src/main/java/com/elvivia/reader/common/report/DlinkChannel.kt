/*
 * Short channel codes; facebook and google_ddl share "fb" and "gp" with LoginType.
 */
package com.elvivia.reader.common.report

class DlinkChannel private constructor() {
    companion object {

        const val w2a = "w2a"

        const val facebook = "fb"

        const val appsflyer = "af"

        const val google_ddl = "gp"
    }
}
