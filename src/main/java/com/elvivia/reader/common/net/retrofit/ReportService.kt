/*
 * Retrofit service that posts a prebuilt request body to a URL given per call and parses the reply
 * as ReportRespon.
 */
package com.elvivia.reader.common.net.retrofit

import com.elvivia.reader.common.report.entity.ReportRespon
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ReportService {

    @POST
    fun syncReport(@Url url: String?, @Body message: RequestBody): Call<ReportRespon>?
}
