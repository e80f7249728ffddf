/*
 * Shows the signed-in user's saved wallets and a form for adding one, with a bottom bar that
 * switches to the other main screens. onCreate fills the currency spinner from the prices endpoint
 * through addCurrency, loads the wallet list through loadUserWallets, and wires the add button.
 * Adding a wallet chains three steps: the click handler calls getCurrencyID, which fetches the
 * prices list again to turn the chosen name into an id. It then calls addUserWalletToDB, which on
 * success reloads the list. currencyArrayList is shared with the spinner's adapter, and viewDialog
 * is shown before each chain and hidden by whichever callback ends it.
 */
package calnevel.net.Wallets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.Home.PricesPojo;
import calnevel.net.Home.ServerErrorPojo;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;
import calnevel.net.ViewDialog;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the spinner selection listener, but the chosen currency is read from spnrCurrencies
 * when the add button is clicked, not through these callbacks.
 */
public class WalletsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    BottomNavigationView bottomNavigationView;
    RecyclerView rvWallets;
    EditText walletAddressEdt, tagAddress;
    /**
     * Replaced by reference on each successful load; the adapter is handed the same list object.
     */
    private List<UserWalletsPojo> userWalletsList = new ArrayList<UserWalletsPojo>();
    private WalletsAdapter adapter;
    Spinner spnrCurrencies;
    ImageView aboutUs;
    Button btnAddWallet;
    TextView alert;
    /**
     * Spinner data: the placeholder at index 0, then currency names in the order the server
     * returned them.
     */
    ArrayList<String> currencyArrayList = new ArrayList<String>();
    /**
     * Loading dialog: each show is expected to be matched by a hide in one of the network
     * callbacks.
     */
    ViewDialog viewDialog;
    TextView header_title;
    LinearLayout walletLNR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallets);

        header_title = findViewById(R.id.header_title);
        header_title.setText("کیف پول های من");

        walletLNR = findViewById(R.id.walletLNR);
        viewDialog = new ViewDialog(this);
        // This dialog is hidden by either callback in addCurrency.
        viewDialog.showDialog();

        walletAddressEdt = findViewById(R.id.walletAddressEdt);
        tagAddress = findViewById(R.id.tagAddress);
        alert = findViewById(R.id.alert);
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());
        // Placeholder at index 0; addCurrency appends the real currency names after it. The
        // placeholder matches no currency name in getCurrencyID, so choosing it submits nothing.
        currencyArrayList.add("کیف پول ارزی خود را انتخاب کنید");


        spnrCurrencies = findViewById(R.id.spnrCurrencies);
        spnrCurrencies.setOnItemSelectedListener(this);
        // The ArrayAdapter wraps currencyArrayList itself, so names appended later by addCurrency
        // end up in this spinner's data.
        ArrayAdapter<String> currenciesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencyArrayList);
        currenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCurrencies.setAdapter(currenciesAdapter);
        // Runs after the spinner adapter is set, because its callback casts
        // spnrCurrencies.getAdapter() to ArrayAdapter to refresh the dropdown.
        addCurrency();
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Called before the listener is attached, so marking this screen's item does not run the
        // navigation switch below.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Intent intent;
                        switch (item.getItemId()) {
                            case R.id.page_1:
                                intent = new Intent(getBaseContext(), MainActivity.class);
                                // Starting an activity from the base context rather than the
                                // activity needs FLAG_ACTIVITY_NEW_TASK; every case uses the same
                                // pattern and leaves this activity running underneath.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                            case R.id.page_2:
                                intent = new Intent(getBaseContext(), UserDashboardTransaction.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                            case R.id.page_3:
                                intent = new Intent(getBaseContext(), BlogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                            case R.id.page_4:
                                intent = new Intent(getBaseContext(), LoginForm.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                            case R.id.page_5:
                                intent = new Intent(getBaseContext(), MainShop.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent);
                                break;
                        }
                        // Returns true for any id, including ones the switch does not handle, so
                        // the tapped item is always shown as selected.
                        return true;
                    }
                });


        //Recycler View Setting


        rvWallets = findViewById(R.id.rvWallets);

        // Starts with the empty list; loadUserWallets() swaps in the server list through
        // setWalletsAdapterList.
        adapter = new WalletsAdapter(getBaseContext(), userWalletsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        rvWallets.setLayoutManager(mLayoutManager);
        rvWallets.setItemAnimator(new DefaultItemAnimator());
        rvWallets.setAdapter(adapter);


        // The user id saved in Hawk under "id"; with none saved, "" is sent.
        loadUserWallets(Hawk.get("id", "").toString());
        btnAddWallet = findViewById(R.id.btnAddWallet);
        btnAddWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty address is rejected here; an address of spaces passes, and
                // the tag field is never checked.
                if (walletAddressEdt.getText().toString().equals("")){
                    alert.setTextColor(Color.RED);
                    alert.setText("آدرس کیف پول شما خالی میباشد");
                }else {
                    // Hidden again by getCurrencyID when it sends nothing, else by either callback
                    // in addUserWalletToDB.
                    viewDialog.showDialog();
                    alert.setText("");
                    // The spinner always holds at least the placeholder, so the selected item is
                    // non-null; the name is passed rather than the position, and getCurrencyID
                    // resolves it to an id.
                    getCurrencyID(spnrCurrencies.getSelectedItem().toString());
                }
            }
        });


    }

    /**
     * Fetches the wallets for the given user id. A null body is sent to onFailure wrapped in an
     * HttpException, which covers error HTTP statuses as well. Either failure path writes the
     * exception's toString into the alert view. Neither callback touches viewDialog.
     */
    public void loadUserWallets(String id) {
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<List<UserWalletsPojo>> call = apiService.getUserWallets(id);

        call.enqueue(new Callback<List<UserWalletsPojo>>() {
            @Override
            public void onResponse(Call<List<UserWalletsPojo>> call, Response<List<UserWalletsPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Keeps the field and the adapter pointing at the same new list, so later reads of
                // userWalletsList match what is displayed.
                userWalletsList = response.body();
                adapter.setWalletsAdapterList(userWalletsList);


            }

            @Override
            public void onFailure(Call<List<UserWalletsPojo>> call, Throwable t) {
                alert.setTextColor(Color.RED);
                alert.setText(t.toString());
            }
        });
    }

    /**
     * Posts the wallet, and counts it as added only when the response has getError() false and
     * getResult() equal to "ok". On success it clears both inputs, shows a blue message and
     * reloads the list for the same id. Any other body shows the server's message in red. A null
     * body or a network error shows the exception text.
     */
    public void addUserWalletToDB(String id, String wallet_address, String walletID, String tagAddressTXT) {

        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);
        Call<ServerErrorPojo> call = apiService.addWalletToUser(id, wallet_address, walletID, tagAddressTXT);
        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("dtm", response.body().getErrorMessage());
                if (response.body().getError()==false && response.body().getResult().equals("ok")){
                    walletAddressEdt.setText("");
                    tagAddress.setText("");
                    alert.setTextColor(Color.BLUE);
                    alert.setText("کیف پول شما با موفقیت درج شد");
                    // Redraws the list that is already shown; the new wallet only appears once the
                    // reload below replaces the adapter's list.
                    adapter.notifyDataSetChanged();
                    // fetch the list again so the new wallet is shown
                    loadUserWallets(id);
                }
                else {
                    alert.setTextColor(Color.RED);
                    // The server's error message goes through Helper.checkErroreMessage before it
                    // is displayed.
                    alert.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));
                }
                // Hidden in both branches before the reload finishes, and the reload shows no
                // dialog of its own.
                viewDialog.hideDialog();
            }

            @Override
            public void onFailure(Call<ServerErrorPojo> call, Throwable t) {

                viewDialog.hideDialog();
                alert.setTextColor(Color.RED);
                alert.setText(t.toString());

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Appends each price entry's name to currencyArrayList in server order, without removing
     * duplicates. Calling it twice would list every currency twice. On failure it only hides the
     * dialog, and the spinner keeps just the placeholder.
     */
    public void addCurrency() {
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<List<PricesPojo>> call = apiService.getPricesHomePage();

        call.enqueue(new Callback<List<PricesPojo>>() {
            @Override
            public void onResponse(Call<List<PricesPojo>> call, Response<List<PricesPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                for (int i = 0; i < response.body().size(); i++) {

                    currencyArrayList.add(response.body().get(i).getName());

                }
                ((ArrayAdapter<?>) spnrCurrencies.getAdapter()).notifyDataSetChanged();
                // Ends the dialog that onCreate showed.
                viewDialog.hideDialog();
            }

            @Override
            public void onFailure(Call<List<PricesPojo>> call, Throwable t) {
                viewDialog.hideDialog();
            }
        });
    }

    // Looks up the id of the selected currency by name, then submits the wallet with it
    public void getCurrencyID(String currencyName) {
        // Fetches the same prices list again instead of reusing the one loaded by addCurrency,
        // then matches entries by exact name.
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<List<PricesPojo>> call = apiService.getPricesHomePage();

        call.enqueue(new Callback<List<PricesPojo>>() {
            @Override
            public void onResponse(Call<List<PricesPojo>> call, Response<List<PricesPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                boolean sent = false;
                // Does not stop at the first match. For example, if two entries both carry the
                // chosen name, two add requests are sent and each one hides the dialog and reloads
                // the list.
                for (int i = 0; i < response.body().size(); i++) {

                    if (response.body().get(i).getName().equals(currencyName)){
                        sent = true;
                        // The address and tag are read from the fields when this response arrives,
                        // not when the button was clicked.
                        addUserWalletToDB(Hawk.get("id", "").toString(), walletAddressEdt.getText().toString(), response.body().get(i).getId(), tagAddress.getText().toString());
                    }
                }
                // No name matched (the placeholder), so no add request will close the dialog.
                if (!sent) {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(Call<List<PricesPojo>> call, Throwable t) {
                // Closes the dialog opened by the click handler, because no add request follows a
                // failed lookup.
                viewDialog.hideDialog();
                alert.setTextColor(Color.RED);
                alert.setText(t.toString());
            }
        });
    }


}
