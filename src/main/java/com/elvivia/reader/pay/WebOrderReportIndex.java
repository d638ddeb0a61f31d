/*
 * Carries a list of WebOrderReport records in one public field.
 */
package com.elvivia.reader.pay;

import java.util.List;

public class WebOrderReportIndex {
    public List<WebOrderReport> list;
}
