/*
 * Shows a list of prices fetched from the server in a RecyclerView, under a label with the time of
 * day and the Solar Hijri date from Helper. A Handler repeats the price request, the version check
 * and the label update every ten seconds, but only between onResume and onPause. The version check
 * opens UpdateActivity when the server's version differs from the one built in, and the
 * `updateOpened` flag keeps that from happening more than once per screen instance. The bottom
 * navigation starts the other screens.
 */
package calnevel.net;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.Home.PricesPojo;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    private PriceAdapter adapter;
    private List<PricesPojo> pricesList = new ArrayList<>();
    TextView updatedCurrencyData;
    ImageView aboutUs;
    Handler myHandler = new Handler();
    /**
     * Milliseconds between two runs of refresh, and also the wait before the first run after each
     * resume.
     */
    int delay = 10000; // 10000 = 10 sec
    Runnable refresh;
    // Set once the update screen is opened, so the refresh does not open it again.
    boolean updateOpened;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Hawk.init(getBaseContext()).build();



        updatedCurrencyData = findViewById(R.id.updatedCurrencyData);
        // Time parts are not zero-padded, so 9:05:07 is shown as "9:5:7".
        updatedCurrencyData.setText( Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+":"+Calendar.getInstance().get(Calendar.SECOND)+" - "+Helper.getCurrentShamsidate() );
        Helper.blinkTextAnimation(updatedCurrencyData);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Called before the listener is attached, so selecting page_1 here does not fire the
        // listener and start another MainActivity.
        bottomNavigationView.setSelectedItemId(R.id.page_1);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.page_1:

                                // Activities are started from the base context, not from this
                                // activity, which is why each intent carries
                                // FLAG_ACTIVITY_NEW_TASK. Choosing page_1 starts a fresh
                                // MainActivity even though this screen is already showing.
                                Intent browse = new Intent(MainActivity.this.getBaseContext(), MainActivity.class);
                                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(browse);



                                break;
                            case R.id.page_2:

                                Intent browse2 = new Intent(MainActivity.this.getBaseContext(), UserDashboardTransaction.class);
                                browse2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(browse2);


                                break;

                            case R.id.page_3:
                                Intent browse3 = new Intent(MainActivity.this.getBaseContext(), BlogActivity.class);
                                browse3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(browse3);



                                break;

                            case R.id.page_4:

                                Intent browse4 = new Intent(MainActivity.this.getBaseContext(), LoginForm.class);
                                browse4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(browse4);

                                break;

                            case R.id.page_5:
                                Intent browse5 = new Intent(MainActivity.this.getBaseContext(), MainShop.class);
                                browse5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(browse5);

                                break;
                        }
                        // Returning true marks the tapped item as selected, for any item id,
                        // including ones no case handles.
                        return true;
                    }
                });

        //setting aboutUs Icon for show more information
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());


        // recyclerview
        RecyclerView recyclerView = findViewById(R.id.rvPrice);
        // The adapter starts with the initial empty list. loadPrices() replaces the list when a
        // response arrives.
        adapter = new PriceAdapter(getBaseContext(),pricesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Both requests are asynchronous, and their responses can arrive in either order.
        checkAppUpdate();
        loadPrices();


        /*
        Control 2 sections in the Home page
        at first we get latest data from our server by loadPrices()
        and then check that is app updated or not for sending user to the update page
        It runs while the screen is shown: onResume starts it and onPause stops it.
        * */
        refresh = new Runnable() {

            // loadPrices only queues a request, so the notifyDataSetChanged call below redraws the
            // data already held. New prices appear later, when the response reaches setPriceList.
            // The label therefore shows when the request was sent, not when the data arrived.
            public void run() {


                loadPrices();
                checkAppUpdate();
                adapter.notifyDataSetChanged();
                updatedCurrencyData.setText( Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+":"+Calendar.getInstance().get(Calendar.SECOND)+" - "+Helper.getCurrentShamsidate() );
                Helper.blinkTextAnimation(updatedCurrencyData);
                // Reposting itself makes the runnable repeat every delay milliseconds until
                // onPause removes it.
                myHandler.postDelayed(this, delay);
            }
        };





    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already loaded once, so the first repeat comes one delay after each resume.
        // Because onPause removes the runnable, a pause and resume cannot leave two chains
        // running.
        myHandler.postDelayed(refresh, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the pending run is removed. A request already queued can still deliver its response
        // after the pause.
        myHandler.removeCallbacks(refresh);
    }

    public void loadPrices() {
        PricesApiInterface apiService =
                API.getClient().create(PricesApiInterface.class);

        Call<List<PricesPojo>> call = apiService.getPricesHomePage();
        call.enqueue(new Callback<List<PricesPojo>>() {
            @Override
            public void onResponse(Call<List<PricesPojo>> call, Response<List<PricesPojo>> response) {
                // Error statuses arrive with a null body and are handed to onFailure, which does
                // nothing.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The field is replaced with the response's list, so it always holds the data most
                // recently given to the adapter.
                pricesList = response.body();

                adapter.setPriceList(pricesList);

            }

            // Failures, error statuses included, are ignored, and the list keeps its previous data.
            @Override
            public void onFailure(Call<List<PricesPojo>> call, Throwable t) {

            }
        });
    }


    public void checkAppUpdate() {
        PricesApiInterface apiService =
                API.getClient().create(PricesApiInterface.class);

        Call<UpdatePojo> call = apiService.checkAppVersion();


        call.enqueue(new Callback<UpdatePojo>() {
            @Override
            public void onResponse(Call<UpdatePojo> call, Response<UpdatePojo> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Version number built into the app, compared on each check against the version
                // the server reports.
                String currentAppVersion = "4.3.0";

                // Dots are removed, so "4.3.0" becomes "430", and this is compared as a string
                // with the server value. Any difference, not only a newer server version, opens
                // UpdateActivity, once for this screen.
                String filteredCurrentAppVersion = currentAppVersion.replace(".", "");
                // `updateOpened` is an instance field that starts false and is never reset, so
                // only a new MainActivity can open the update screen again.
                if( !filteredCurrentAppVersion.equals( response.body().getCurrentVersion() ) && !updateOpened )
                {
                    updateOpened = true;
                    // The intent is built on the application context but started from this
                    // activity, so unlike the navigation intents it needs no new-task flag.
                    Intent browse2 = new Intent(getApplication(), UpdateActivity.class);

                    startActivity(browse2);
                }




            }

            @Override
            public void onFailure(Call<UpdatePojo> call, Throwable t) {

            }
        });
    }
}
