package com.seltato.clipfish.retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.seltato.clipfish.util.Session;

import de.seltato.utils.RTLiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import timber.log.Timber;

/**
 * The mobile backend, which keeps the devices that receive push messages. Its address is read from
 * the system property "clipfish.backend.url".
 */
public class MobileBackendApi {

    interface Functions {
        @FormUrlEncoded
        @POST(value = "devices")
        Call<Void> device(@Field("uuid") String uuid,
                          @Field("registration_id") String registrationId,
                          @Field("app_version") int appVersion,
                          @Field("platform") String platform);
    }

    /**
     * Sends this installation and its push registration id (stored by the push registration) to
     * the backend; nothing is sent before a registration id exists.
     */
    public static void sync(Context context) {
        // Reads the "PushHelper" preferences kept by the push registration; an unset id reads as
        // empty, which stops the sync.
        String registrationId = RTLiUtils.getPreferences(context, "PushHelper").getString("registration_id", "");
        if (registrationId.isEmpty()) {
            return;
        }
        // 0 when no version was stored with the registration.
        int appVersion = RTLiUtils.getPreferences(context, "PushHelper").getInt("app_version", 0);
        // A new Retrofit is built on each sync. The base URL must end in "/" for the relative path
        // "devices" to resolve.
        Functions functions = new Retrofit.Builder()
                .baseUrl(System.getProperty("clipfish.backend.url", "https://mobile.videoportal.example/"))
                .build()
                .create(Functions.class);
        // Sent asynchronously. The outcome is only logged, and a failed sync is not retried here.
        functions.device(Session.getInstance(context).getUuid(), registrationId, appVersion, "android")
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        // Any HTTP status, error codes included, ends here; only calls that get no
                        // response reach onFailure.
                        Timber.d("Backend sync: %d", response.code());
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        Timber.w(t, "Backend sync failed");
                    }
                });
    }
}
