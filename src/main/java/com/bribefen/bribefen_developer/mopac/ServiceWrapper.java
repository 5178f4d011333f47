/*
 * Builds a Retrofit client for the hash service and exposes a method that wraps six payment
 * strings as text/plain parts and returns the matching ServiceInterface call. The constructor
 * builds the Retrofit instance once and keeps the generated interface for every later call.
 */
package com.bribefen.bribefen_developer.mopac;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceWrapper {

    private ServiceInterface mServiceInterface;

    public ServiceWrapper(Interceptor headerInterceptor) {
        Retrofit retrofit = getRetrofit(headerInterceptor);
        mServiceInterface = retrofit.create(ServiceInterface.class);
    }

    public Retrofit getRetrofit(Interceptor headerInterceptor) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

        // Connect and read limits come from Constant and are counted in seconds.
        okHttpClient.connectTimeout(Constant.API_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.readTimeout(Constant.API_READ_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient client = okHttpClient.build();
        // Lenient parsing lets Gson accept a reply that is not strict JSON when reading the String
        // result.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // Paths declared in ServiceInterface are resolved against this base address.
        return new Retrofit.Builder()
                .baseUrl("http://api-host.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    // Sends the payment fields as plain-text multipart parts to get the hash
    public Call<String> newHashCall(String key, String txnid, String amount,String productinfo,String firstname,String email) {
        // Returns the Call without sending it. The caller starts it with execute or enqueue.
        return mServiceInterface.getHashCall(
                convertPlainString(key),
                convertPlainString(txnid),
                convertPlainString(amount),
                convertPlainString(productinfo),
                convertPlainString(firstname),
                convertPlainString(email));
    }
    /**
     * Wraps a string as a text/plain request body, the form each multipart part takes.
     */
    public RequestBody convertPlainString(String data){
        return RequestBody.create(MediaType.parse("text/plain"), data);
    }

}
