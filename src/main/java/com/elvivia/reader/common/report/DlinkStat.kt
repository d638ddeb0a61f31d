/*
 * Status strings as constants; each name equals its value, so a value read back maps directly to
 * its name.
 */
package com.elvivia.reader.common.report

class DlinkStat private constructor() {
    companion object {

        const val complete = "complete"
        const val end = "end"
        const val cancel = "cancel"
        const val timeout = "timeout"
        const val error = "error"
        const val gp_end = "gp_end"
        const val invoke = "invoke"
    }
}
