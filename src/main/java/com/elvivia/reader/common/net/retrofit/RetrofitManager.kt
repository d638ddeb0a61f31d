package com.elvivia.reader.common.net.retrofit

import com.elvivia.reader.common.utils.CommonUtils
import com.elvivia.reader.constant.Constant
import com.elvivia.reader.net.OkHttp3
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The Retrofit services (CommonService, ReportService) on the app's OkHttp client and base URL.
 * Strings come back as they are (scalars); other types are read with Gson, e.g.
 * BaseResp<CustomLinkData> from the server's {code, msg, data} envelope. Built on first use.
 */
class RetrofitManager private constructor() {

    private var mRetrofit: Retrofit? = null

    val retrofit: Retrofit
        @Synchronized get() {
            var r = mRetrofit
            if (r == null) {
                var base = Constant.getBaseUrl()
                if (!base.endsWith("/")) {
                    base += "/"
                }
                r = Retrofit.Builder()
                    .baseUrl(base)
                    .client(OkHttp3.getInstance(CommonUtils.context).client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                mRetrofit = r
            }
            return r!!
        }

    companion object {
        val instance: RetrofitManager = RetrofitManager()
    }
}
