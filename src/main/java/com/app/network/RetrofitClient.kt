/*
 * Builds a Retrofit service whose Gson converter turns the agreement JSON into AgreementResponse;
 * getAgreementConfig is a suspend call, so it must run inside a coroutine.
 */
package com.app.network

import com.app.model.AgreementItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class AgreementResponse(var code: Int = 0, var data: List<AgreementItem?>? = null)

interface AgreementService {
    @GET("agreement_config.json")
    suspend fun getAgreementConfig(): AgreementResponse
}

/**
 * The agreement config server's client. The type names the server; there is one here.
 */
class RetrofitClient(type: Int) {
    /**
     * Built once per client, reading baseUrl at construction, so changing baseUrl only affects
     * clients made later.
     */
    val service: AgreementService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AgreementService::class.java)

    companion object {
        /** The agreement config server: the stand-in in stubs/agreement-server. */
        var baseUrl = "http://localhost:8765/"
    }
}
