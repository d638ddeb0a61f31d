/*
 * One queued report event, stored as a database row: a nullable Long id plus the event serialized
 * as a JSON object string, which ReportTask parses back into a map for upload.
 */
package com.elvivia.reader.common.report.entity;

import java.io.Serializable;

public class ReportParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public Long id;
    public String reportParams; //上报数据

    public ReportParams(Long id, String reportParams) {
        this.id = id;
        this.reportParams = reportParams;
    }

    public ReportParams() {
    }

    public Long getId() {
        return this.id;
    }

    public String getReportParams() {
        return this.reportParams;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReportParams(String reportParams) {
        this.reportParams = reportParams;
    }
}
