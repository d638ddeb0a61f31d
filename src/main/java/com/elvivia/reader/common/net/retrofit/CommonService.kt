/*
 * Retrofit service for one form-encoded POST carrying appUa and did; its two methods hit the same
 * path and differ only in how the response body is parsed, as a raw String or as
 * BaseResp<CustomLinkData>.
 */
package com.elvivia.reader.common.net.retrofit

import com.elvivia.reader.common.deeplink.CustomLinkData
import com.elvivia.reader.model.BaseResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CommonService {

    @FormUrlEncoded
    @POST("/common/ap-link/receive")
    fun reportDeviceInfo2(
        @Field("appUa") appUa: String,
        @Field("did") did: String
    ): Call<String>

    @FormUrlEncoded
    @POST("/common/ap-link/receive")
    fun reportDeviceInfo(
        @Field("appUa") appUa: String,
        @Field("did") did: String
    ): Call<BaseResp<CustomLinkData>>
}
