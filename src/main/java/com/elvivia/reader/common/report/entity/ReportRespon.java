/*
 * Body of the upload response; ReportTask treats code 10000 as accepted and logs message
 * otherwise.
 */
package com.elvivia.reader.common.report.entity;

import java.io.Serializable;

public class ReportRespon implements Serializable {
    public int code; // 错误码
    public String message; // 错误信息

    @Override
    public String toString() {
        return "ElviViaReportRespon{" +
                "error_code=" + code +
                ", error_msg='" + message + '\'' +
                '}';
    }
}
