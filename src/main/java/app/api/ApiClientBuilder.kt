/*
 * Builds a Retrofit service whose base URL comes from saved preferences. Its OkHttp client adds
 * fixed headers to every request and uses 10-second connect and read timeouts. Responses are
 * parsed with Gson.
 */
package app.api

import app.prefs.PrefsStore
import mok.android.R
import mok.android.common.MainApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the [ApiService]. Every request carries [headers]; relative `@Url` paths resolve against
 * the server setting (`server_url` in the app's preferences, else `config_api_base_url`).
 */
class ApiClientBuilder(private val headers: Map<String, String>?) {

    fun build(): ApiService {
        val context = MainApplication.instance.applicationContext
        // Creates the preference store on first use so the lookup below can dereference it.
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        // Retrofit rejects a base URL that does not end in a slash.
        val baseUrl = PrefsStore.instance!!.getString("server_url", context.getString(R.string.config_api_base_url))
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // header replaces any value of the same name, and null headers add none.
                headers?.forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
