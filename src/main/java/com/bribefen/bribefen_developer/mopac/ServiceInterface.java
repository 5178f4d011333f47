/*
 * Declares one Retrofit call: a multipart POST of six text fields (key, transaction id, amount,
 * product info, first name and email) to a hash script, with the reply read as a String.
 */
package com.bribefen.bribefen_developer.mopac;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ServiceInterface {
    @Multipart
    @POST("developer/DevUser/API/RootFile/PayUMoney/new_hash.php")
    Call<String> getHashCall(@Part("key") RequestBody key,
                             @Part("txnid") RequestBody txnid,
                             @Part("amount") RequestBody amount,
                             @Part("productinfo") RequestBody productinfo,
                             @Part("firstname") RequestBody firstname,
                             @Part("email") RequestBody email);
}
