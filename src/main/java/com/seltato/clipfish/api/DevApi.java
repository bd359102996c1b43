/*
 * Builds a Retrofit client for a JSON web API on first use and exposes its endpoints through the
 * DevApiFunctions interface. request() runs the init steps in a fixed order: logging interceptor,
 * its level, OkHttp builder, Gson, then Retrofit. Each step reads the field the previous one set.
 * The resulting proxy is cached in apiFunctions and returned on later calls. Every outgoing
 * request passes a network interceptor that appends format=json and the API key as query
 * parameters.
 */
package com.seltato.clipfish.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.seltato.clipfish.api.enums.ApiKey;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.Metachannel;
import com.seltato.clipfish.api.model.MetachannelTeaser;
import com.seltato.clipfish.api.model.SearchSuggest;
import com.seltato.clipfish.api.model.Special;
import com.seltato.clipfish.api.model.SpecialById;
import com.seltato.clipfish.api.model.SpecialList;
import com.seltato.clipfish.api.model.SpecialTeaser;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.api.typeadapter.ItemListTypeAdapter;
import com.seltato.clipfish.api.typeadapter.VideoItemTypeAdapter;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class DevApi {

    private static final String TAG = "DevApi";
    public static final String STATICAPIURL = "https://api.watchbox.de/devapi/";
    private ApiKey apiKey;
    private String endpoint;
    private HttpLoggingInterceptor loggingInterceptor;
    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit retrofit;
    private Gson gson;
    private DevApiFunctions apiFunctions;


    /**
     * Only stores its arguments; no network objects exist until request() is first called.
     * endpoint becomes the Retrofit base URL, which Retrofit rejects unless its path ends in '/'.
     */
    public DevApi(ApiKey apiKey, String endpoint) {

        this.apiKey = apiKey;
        this.endpoint = endpoint;
    }

    /**
     * Creates the interceptor only if absent; the log line is written on every call.
     */
    private void initHttpLoggingInterceptor() {

        if (loggingInterceptor == null)
            loggingInterceptor = new HttpLoggingInterceptor();

        Log.v(TAG, "LoggingIntercepter created");
    }

    /**
     * Level NONE makes the interceptor pass traffic through without logging, though it is still
     * added to the client.
     */
    private void setLoggingLevel() {

        if (loggingInterceptor != null)
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * Requires loggingInterceptor to be set first, since it is added as the outermost application
     * interceptor, with the Bugsnag interceptor inside it.
     */
    private void initOkHttpBuilder() {

        if (okHttpBuilder == null)
            okHttpBuilder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new BugsnagLoggingInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(chain -> {
                        Request original = chain.request();
                        // Existing query parameters are kept and the two are appended, so id/5
                        // becomes id/5?format=json&apikey= followed by the key value.
                        HttpUrl url = original.url().newBuilder()
                                                    .addQueryParameter("format", "json")
                                                    .addQueryParameter("apikey", apiKey.getValue())
                                                    .build();

                        // The rebuilt request starts as a GET; only a request with a body is
                        // switched to POST below.
                        Request.Builder requestBuilder = original.newBuilder().get().url(url);
                        if (original.body() != null) {

                            // re-encode form fields so that array brackets are sent unescaped
                            FormBody.Builder bodyBuilder = new FormBody.Builder();
                            // The cast expects a form body, as produced by the @FormUrlEncoded
                            // videos endpoint.
                            FormBody body = (FormBody) original.body();

                            if (body != null)
                                for (int i = 0; i < body.size(); i++) {

                                    // Fields are copied in their original order with values
                                    // unchanged, so a repeated name such as videos[] keeps one
                                    // entry per list element.
                                    bodyBuilder.add(body.name(i).replace("%5B", "[").replace("%5D", "]"), body.value(i));
                                }

                            requestBuilder.post(bodyBuilder.build());
                        }


                        return chain.proceed(requestBuilder.build());
                    });


        Log.v(TAG, "okHttpBuilder created");
    }

    /**
     * Gson is built once and kept; setLenient makes its reader accept JSON outside strict syntax.
     */
    private void initGsonBuilder() {

        if (gson == null)
            gson = new GsonBuilder()
                    .registerTypeAdapter(VideoItem.class, new VideoItemTypeAdapter())
                    .registerTypeAdapter(ItemList.class, new ItemListTypeAdapter())
                    .setLenient()
                    .create();

        Log.v(TAG, "GsonBuilder created");
    }

    /**
     * Needs gson and okHttpBuilder from the earlier steps, since the client is built from the
     * builder at this moment. The RxJava2 call adapter lets methods return Observable as well as
     * Call.
     */
    private void initRetrofit() {

        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(endpoint)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpBuilder.build())
                    .build();

        Log.v(TAG, "Retrofit created");
    }

    public DevApiFunctions request() {

        if (this.apiFunctions == null) {

            initHttpLoggingInterceptor();
            setLoggingLevel();
            initOkHttpBuilder();
            initGsonBuilder();
            initRetrofit();
            this.apiFunctions = retrofit.create(DevApiFunctions.class);

            // Clears only the builder's application interceptors; its network interceptor stays.
            okHttpBuilder.interceptors().clear();
        }

        return apiFunctions;
    }

    /**
     * Each path is relative to endpoint. Call methods send nothing until the caller executes or
     * enqueues them; Observable methods send their request on subscription.
     */
    public interface DevApiFunctions {
        /**
         * Config
         */
        @GET(value = "config")
        Call<Config> config();

        @GET(value = "specials")
        Call<List<Special>> specials();

        /**
         * Video
         */

        @GET(value = "id/{videoid}")
        Call<VideoItem> video(@Path(value = "videoid") int videoId);

        @GET(value = "id/{videoid}")
        Observable<VideoItem> rxVideoById(@Path(value = "videoid") int videoId);


        /**
         * Search
         */

        @GET(value = "search/{searchString}")
        Call<ItemList<VideoItem>> searchResults(@Path(value = "searchString") String searchString,
                                                @Query(value = "searchtype") String searchType,
                                                @Query(value = "page") int page,
                                                @Query(value = "max-results") int maxResult);

        /**
         * Differs from searchResults only in sending sort instead of searchtype.
         */
        @GET(value = "search/{searchString}")
        Call<ItemList<VideoItem>> searchSortedResults(@Path(value = "searchString") String searchString,
                                                      @Query(value = "sort") String sortMethode,
                                                      @Query(value = "page") int page,
                                                      @Query(value = "max-results") int maxResult);

        /**
         * With encoded = false Retrofit percent-encodes the term, so spaces or slashes in it stay
         * within one path segment.
         */
        @GET(value = "searchsuggest/{searchterm}")
        Call<SearchSuggest> searchSuggestion(@Path(value = "searchterm", encoded = false) String searchterm,
                                             @Query(value = "max-results") int maxResult);

        /**
         * Special
         */

        @GET(value = "specialvideos/{id}")
        Call<ItemList<VideoItem>> specialVideos(@Path(value = "id") String id, @Query(value = "sort") String sortMethode,
                                         @Query(value = "page") int page,
                                         @Query(value = "max-results") int maxResult);

        @GET(value = "specialvideos/{id}")
        Call<ItemList<VideoItem>> specialVideos(@Path(value = "id") String id);

        @GET
        Call<ItemList<SpecialTeaser>> speciallistByUrl(@Url String url);

        @GET(value = "specialbyid/{id}")
        Call<ItemList<SpecialById>> specialById(@Path(value = "id") String id);

        /**
         * Videolist
         */
        @GET
        Call<ItemList<VideoItem>> videolistByUrl(@Url String url);

        /**
         * Retrofit sends one videos[] field per list element, so [3, 7] gives
         * videos[]=3&videos[]=7. encoded = true keeps it from percent-encoding the brackets.
         */
        @FormUrlEncoded
        @POST(value = "videolist")
        Call<ItemList<VideoItem>> videos(@Field(value = "videos[]", encoded = true) List<Integer> videos);

        /**
         * Metachannel
         */
        @GET(value = "metachannels")
        Call<ItemList<Metachannel>> metachannels();

        /**
         * Same path as metachannels, but with an id, and parsed as SpecialList items instead of
         * Metachannel.
         */
        @GET(value = "metachannels")
        Call<ItemList<SpecialList>> metachannel(@Query(value = "id") int id);

        @GET(value = "metachannels")
        Call<ItemList<SpecialList>> metachannel(@Query(value = "id") int id, @Query(value = "page") int page, @Query(value = "max-results") int maxResults);


        @GET
        Call<ItemList<MetachannelTeaser>> metalistByUrl(@Url String url);


        /**
         * Recommendation
         */
        @GET(value = "recommendations/{videoid}")
        Call<ItemList<VideoItem>> recommendations(@Path(value = "videoid") int videoId);

        /**
         * Observable counterpart of recommendations.
         */
        @GET(value = "recommendations/{videoid}")
        Observable<ItemList<VideoItem>> rxRecommendations(@Path(value = "videoid") int videoId);

    }
}
