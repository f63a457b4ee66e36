package apiclient

import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.di.NetworkModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * A Retrofit for the sub-app's server: the base URL is the server_url setting, bodies are
 * kotlinx.serialization JSON.
 */
fun createRetrofit(preferenceUtil: PreferenceUtil, client: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .baseUrl(preferenceUtil.serverUrl)
        .client(client)
        .addConverterFactory(NetworkModule.json.asConverterFactory("application/json; charset=UTF-8".toMediaType()))
        .build()
