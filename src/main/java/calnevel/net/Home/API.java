package calnevel.net.Home;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The exchange's server. BASE_URL comes from the system property exchange.base.url, so a run or a
 * test can point the app at another machine; the default is the production address.
 */
public class API {

    public static final String BASE_URL = System.getProperty("exchange.base.url", "https://exchange.example/");

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
