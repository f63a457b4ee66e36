package com.fenvovik.semo.di

import apiclient.createRetrofit
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.network.NetworkInterceptor
import com.fenvovik.semo.network.book.BookApi
import com.fenvovik.semo.network.book.BookNetworkInterceptor
import com.fenvovik.semo.network.common.CommonApi
import com.fenvovik.semo.network.goods.GoodsApi
import com.fenvovik.semo.network.member.MemberApi
import com.fenvovik.semo.network.order.OrderApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The sub-app's network: one OkHttp client with NetworkInterceptor and one Retrofit on the
 * server_url setting for the four main APIs; BookApi gets its own client with BookNetworkInterceptor.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The JSON of every API: replies carry keys some models lack; request bodies send every field. */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(networkInterceptor: NetworkInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(networkInterceptor).build()

    @Provides
    @Singleton
    fun provideRetrofit(preferenceUtil: PreferenceUtil, client: OkHttpClient): Retrofit =
        createRetrofit(preferenceUtil, client)

    @Provides
    fun provideMemberApi(retrofit: Retrofit): MemberApi = retrofit.create(MemberApi::class.java)

    @Provides
    fun provideGoodsApi(retrofit: Retrofit): GoodsApi = retrofit.create(GoodsApi::class.java)

    @Provides
    fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)

    @Provides
    fun provideCommonApi(retrofit: Retrofit): CommonApi = retrofit.create(CommonApi::class.java)

    @Provides
    @Singleton
    fun provideBookApi(preferenceUtil: PreferenceUtil, bookNetworkInterceptor: BookNetworkInterceptor): BookApi =
        createRetrofit(preferenceUtil, OkHttpClient.Builder().addInterceptor(bookNetworkInterceptor).build())
            .create(BookApi::class.java)
}
