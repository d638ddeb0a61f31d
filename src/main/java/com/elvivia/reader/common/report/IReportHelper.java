/*
 * Contract for queuing report events and uploading the queued ones in batches.
 */
package com.elvivia.reader.common.report;

import com.elvivia.reader.common.report.entity.ReportParams;

/**
 * 上报接口
 */
public interface IReportHelper {

    void addEvent(ReportParams reportParams);

    /**
     * 批量上报
     */
    void batchReport();


}
