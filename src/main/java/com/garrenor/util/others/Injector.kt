/*
 * Builds the Retrofit client for ApiInterface over an OkHttp client whose interceptors log
 * headers, add auth or device headers to each request, and react to a 407 response. Every
 * provideApi call builds a new Retrofit and OkHttpClient rather than reusing one. Which headers
 * are sent depends on the authorization key stored in AppController at the moment each request
 * runs.
 */
package com.garrenor.util.others

import android.util.Log

import com.garrenor.util.interfaces.ApiInterface

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Object for Providing All Network Related Data across the App
 */

class Injector {

    companion object {

        /**
         * Retrofit requires the base URL to end with a slash, so any value given through the
         * property must keep it.
         */
        private fun provideRetrofit(): Retrofit {

            // The "garrenor.baseUrl" setting points the app at another server (the backend stand-in here)
            return Retrofit.Builder().baseUrl(System.getProperty("garrenor.baseUrl", Constants.BASE_URL)!!).client(provideOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build()

        }

        /** The server of the country flags; the "garrenor.flagServer" setting points it elsewhere (the backend stand-in here) */
        @JvmStatic
        fun flagServer(): String = System.getProperty("garrenor.flagServer", "http://www.geognos.com/")!!

        private fun provideOkHttpClient(): OkHttpClient {

            // Application interceptors run in the order added, so the logger sees the request
            // before the header interceptor adds its headers; ForbiddenInterceptor, as a network
            // interceptor, sees each response that comes from the network.
            return OkHttpClient.Builder().addInterceptor(provideHttpLoggingInterceptor())
                .addInterceptor(provideHeaderInterceptor())
                .addNetworkInterceptor(ForbiddenInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build()
        }

        private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
            return HttpLoggingInterceptor{
                Log.d("Injector",it)
            }.apply {
                // headers only: request and response bodies carry passwords and tokens
                level = HttpLoggingInterceptor.Level.HEADERS
                // keep the bearer token out of the log
                redactHeader("authorization")
            }
        }

        fun provideApi(): ApiInterface {
            return provideRetrofit().create(ApiInterface::class.java)
        }

        private fun provideHeaderInterceptor(): Interceptor {

            return Interceptor { chain ->
                val request = if (AppController.mInstance.getString("authorization_key") != "") {

                    chain.request().newBuilder()
                            .header("authorization","Bearer ${AppController.mInstance.getString("authorization_key")}")
                            .header("Accept", "application/json")
                            .header("securitykey", "SECURITY_KEY_PLACEHOLDER")
                            .build()

                } else {

                    chain.request().newBuilder()
                            .header("securitykey", "SECURITY_KEY_PLACEHOLDER")
                            .header("deviceType", Constants.DEVICE_TYPE)
                            .header("deviceToken", AppController.mInstance.deviceToken)
                            .build()

                }
                chain.proceed(request)
            }

        }

        class ForbiddenInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {

                val response = chain.proceed(chain.request())
                // On 407 the stored data is wiped except for the remember-me flag, email and
                // password, which are read first and written back; then tokenExpired is called.
                // The response still goes back to the caller unchanged.
                if (response.code == 407) {
                   val isRememberMe = AppController.mInstance.getBoolean("isRememberMe")
                   val email = AppController.mInstance.getString("email")
                   val password = AppController.mInstance.getString("password")
                    AppController.mInstance. clearData()
                    AppController.mInstance.setBoolean("isRememberMe", isRememberMe)
                    AppController.mInstance.setString("email", email)
                    AppController.mInstance.setString("password", password)
                    AppController.mInstance.tokenExpired()
                }
                return response
            }
        }



    }
}
