/*
 * Shows the signed-in user's transaction history in a RecyclerView and wires the shared bottom
 * navigation bar. onCreate initializes Hawk storage, attaches an empty TransactionAdapter, then
 * checks the stored user_exist and login flags; only when both are present and parse as true does
 * it call loadTransactions with the stored id. loadTransactions fetches the records through
 * Retrofit behind a progress dialog, then hands the list to the adapter or writes an explanation
 * into transactionResualt. That text view serves both as the status message and as a tap target
 * that opens LoginForm.
 */
package calnevel.net.Transaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.User.LoginForm;
import calnevel.net.ViewDialog;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserDashboardTransaction extends AppCompatActivity {
    TextView header_title, transactionResualt;
    ImageView pleaseLogin, aboutUs;

    private TransactionAdapter adapter;
    /**
     * Starts empty so the adapter can be created before any data arrives; loadTransactions later
     * replaces it with the response's list, which the adapter then shares.
     */
    private List<TransactionsDatum> transactionList = new ArrayList();
    BottomNavigationView bottomNavigationView;
    ViewDialog viewDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dashboard_transaction);
        // Hawk must be built before the stored flags and id are read below.
        Hawk.init(getBaseContext()).build();

        header_title = findViewById(R.id.header_title);
        header_title.setText("سوابق خرید و فروش");

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());
        transactionResualt = findViewById(R.id.transactionResualt);
        pleaseLogin = findViewById(R.id.pleaseLogin);
        viewDialog = new ViewDialog(UserDashboardTransaction.this);


        RecyclerView rvItem = findViewById(R.id.rvTranscations);
        adapter = new TransactionAdapter(getBaseContext(), transactionList);
        rvItem.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rvItem.setItemAnimator(new DefaultItemAnimator());
        rvItem.setAdapter(adapter);


        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The selection is made before a listener is attached, so marking this page as current
        // does not fire onNavigationItemSelected and relaunch this activity.
        bottomNavigationView.setSelectedItemId(R.id.page_2);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent i;
                switch (item.getItemId()) {
                    case R.id.page_1:
                        i = new Intent(getBaseContext(), MainActivity.class);
                        // Each intent is started from the base context rather than an Activity,
                        // which is why every case sets FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(i);
                        break;
                    // Reselecting this page starts a fresh instance of this activity rather than
                    // doing nothing.
                    case R.id.page_2:
                        i = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(i);
                        break;
                    case R.id.page_3:
                        i = new Intent(getBaseContext(), BlogActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(i);
                        break;
                    case R.id.page_4:
                        i = new Intent(getBaseContext(), LoginForm.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(i);
                        break;
                    case R.id.page_5:
                        i = new Intent(getBaseContext(), MainShop.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(i);
                        break;
                }
                // Returning true for every item, matched or not, lets the bar show the tapped item
                // as selected.
                return true;
            }
        });


        // Either key missing counts as logged out. If both keys exist but either parses as false,
        // neither branch runs: nothing is loaded and pleaseLogin stays visible.
        if (!Hawk.contains("user_exist") || !Hawk.contains("login")) {
            transactionResualt.setText("ابتدا وارد حساب کاربری خود شوید");
            rvItem.setVisibility(View.GONE);
        } else if (Boolean.parseBoolean(Hawk.get("user_exist").toString()) && Boolean.parseBoolean(Hawk.get("login").toString())) {
            pleaseLogin.setVisibility(View.GONE);
            // Expects an id stored alongside the login flags; its toString is sent as the user id.
            loadTransactions(Hawk.get("id").toString());
        }


        // Tapping the message opens LoginForm in every state, including after a successful load or
        // an error.
        transactionResualt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), LoginForm.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(i);
            }
        });
    }

    /**
     * Runs asynchronously: enqueue returns at once and Retrofit delivers onResponse or onFailure
     * on the main thread, where views can be touched. The progress dialog shown here is hidden at
     * the start of both callbacks.
     */
    public void loadTransactions(final String userId) {
        viewDialog.showDialog();

        PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);
        Call<UserTransactionPojo> call = apiInterface.getUserTransactionData(userId);
        call.enqueue(new Callback<UserTransactionPojo>() {
            @Override
            public void onResponse(Call<UserTransactionPojo> call, Response<UserTransactionPojo> response) {
                viewDialog.hideDialog();
                // A non-2xx response or empty body leaves body null; it is routed to onFailure
                // with an HttpException so both cases show the same red text, and the return stops
                // the code below from dereferencing null.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // user_exist is unboxed from Boolean here, so the response must include it.
                if (response.body().getUserExist()) {
                    transactionList = response.body().getTransactionsData();
                    // The activity field and the adapter now share the response list;
                    // transactions_data must be present because size is called on it next.
                    adapter.setTransactionList(transactionList);
                    // Hidden first and shown again only for an empty list, so a non-empty result
                    // leaves no message on screen.
                    transactionResualt.setVisibility(View.GONE);

                    if (transactionList.size() == 0) {
                        transactionResualt.setVisibility(View.VISIBLE);
                        transactionResualt.setText("شما تراکنشی انجام نداده اید");
                        transactionResualt.setTextColor(Color.YELLOW);
                    }


                }
                else {
                    transactionResualt.setText("کاربری یافت نشد");
                    transactionResualt.setTextColor(Color.RED);

                }
            }

            @Override
            public void onFailure(Call<UserTransactionPojo> call, Throwable t) {
                viewDialog.hideDialog();
                // Displays the throwable's toString, which is its class name followed by its
                // message.
                transactionResualt.setText(t.toString());
                transactionResualt.setTextColor(Color.RED);

            }
        });
    }


}
