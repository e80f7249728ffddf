/*
 * Shows a screen for buying or selling one currency. It reads the currency's details from the
 * launching intent's extras and fills the views with them. As the user types an amount, it
 * multiplies that amount by the price passed in the intent to show a total in toman. Every ten
 * seconds while the screen is shown, refreshPrices refetches the price list to update the shown
 * price, fees, availability and trend icon. The review button checks the amount against the
 * minimum, and against availability when buying, before it opens ReviewOrder with the collected
 * extras.
 */
package calnevel.net;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.Home.PricesPojo;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BuyCurrency extends AppCompatActivity {
    BottomNavigationView bottomNavigationView;
    ImageView currencyIconV, price_buy_iconV, aboutUs;
    TextView
            header_title,currencyLabelsV,currencyPriceBuyV,
            userResualtView,currency_karmozdV,currency_karmozdBSCV,
    alertTouserBottom,seeOrderReview,currency_availableV,userResualtViewTitle,currency_available_label;
    EditText numberOfUserWant;
    Handler myHandler = new Handler();
    /**
     * The refresh period in milliseconds, so 10000 gives one price fetch every ten seconds.
     */
    int delay = 10000;
    Runnable refresh;
    /**
     * Holds the unrounded total as a string, for example "250000.0", and is rewritten on every
     * accepted keystroke.
     */
    String paymentValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_currency);
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        header_title = findViewById(R.id.header_title);
        currencyLabelsV = findViewById(R.id.currencyLabels);
        currencyPriceBuyV = findViewById(R.id.currencyPriceBuy);
        currency_availableV = findViewById(R.id.currency_available);
        currency_available_label = findViewById(R.id.currency_available_label);

        currencyIconV = findViewById(R.id.currencyIcon);
        price_buy_iconV = findViewById(R.id.price_buy_icon);

        numberOfUserWant = findViewById(R.id.numberOfUserWant);
        userResualtView = findViewById(R.id.userResualtView);
        userResualtViewTitle = findViewById(R.id.userResualtViewTitle);
        seeOrderReview = findViewById(R.id.seeOrderReview);
        currency_karmozdV = findViewById(R.id.currency_karmozd);
        currency_karmozdBSCV = findViewById(R.id.currency_karmozdBSC);

        alertTouserBottom = findViewById(R.id.alertTouserBottom);

        Intent intent = getIntent();
        final String currencyName = intent.getStringExtra("currencyName") ;
        final String currencyID = intent.getStringExtra("currencyID") ;
        final String currencyIcon = intent.getStringExtra("currencyIcon") ;
        final String currencyLabels = intent.getStringExtra("currencyLabels") ;
        final String currencyPriceBuyIn = intent.getStringExtra("currencyPriceBuy") ;
        String currencyKarmozd = intent.getStringExtra("currencyKarmozd") ;
        String currencyKarmozdBSC = intent.getStringExtra("currencyKarmozdBSC") ;
        // Must be present, because it is dereferenced below. "sell" selects selling, and the other
        // branches treat any other value as buying.
        final String buy_sell = intent.getStringExtra("buy_sell") ;
        String OurWalletAddress = intent.getStringExtra("OurWalletAddress") ;
        String WalletTAGAddress = intent.getStringExtra("WalletTAGAddress") ;

        final String minBuy = intent.getStringExtra("minBuy") ;
        final String minSell = intent.getStringExtra("minSell") ;

        if(buy_sell.equals("sell")){
            userResualtViewTitle.setText("مبلغ دریافتی شما:");
        }


        // The response comes back asynchronously, so the fee texts set from the extras further
        // down stay visible until a matching entry replaces them.
        refreshPrices(intent,buy_sell);


        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Page 1 is marked before the listener is attached, so marking it does not start
        // MainActivity.
        bottomNavigationView.setSelectedItemId(R.id.page_1);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each page starts its activity from the base context rather than from this
                // activity, which is why FLAG_ACTIVITY_NEW_TASK is set. Returning true lets the
                // tapped item show as selected.
                switch (item.getItemId()) {
                    case R.id.page_1:
                        Intent item1 = new Intent(getBaseContext(),MainActivity.class);
                        item1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(item1);
                        break;
                    case R.id.page_2:
                        Intent item2 = new Intent(getBaseContext(),UserDashboardTransaction.class);
                        item2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(item2);
                        break;
                    case R.id.page_3:
                        Intent item3 = new Intent(getBaseContext(),BlogActivity.class);
                        item3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(item3);
                        break;
                    case R.id.page_4:
                        Intent item4 = new Intent(getBaseContext(),LoginForm.class);
                        item4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(item4);
                        break;
                    case R.id.page_5:
                        Intent item5 = new Intent(getBaseContext(),MainShop.class);
                        item5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(item5);
                        break;
                }
                return true;
            }
        });

        seeOrderReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),ReviewOrder.class);
                intent.putExtra("buy_sell",buy_sell);
                intent.putExtra("currencyID",currencyID);
                intent.putExtra("currencyName",currencyName);
                // Sends the formatted total shown on screen, not the unit price, under the
                // currencyPriceBuy key. The fee extras come from the views, so they carry the
                // latest refreshed values.
                intent.putExtra("currencyPriceBuy",userResualtView.getText().toString());
                intent.putExtra("currencyLabels",currencyLabels);
                intent.putExtra("numberOfUserWant",numberOfUserWant.getText().toString());
                intent.putExtra("currencyKarmozd",currency_karmozdV.getText().toString());
                intent.putExtra("currencyKarmozdBSC",currency_karmozdBSCV.getText().toString());
                intent.putExtra("OurWalletAddress",OurWalletAddress);
                intent.putExtra("WalletTAGAddress",WalletTAGAddress);
                intent.putExtra("minBuy",minBuy);
                intent.putExtra("minSell",minSell);

                // Selling only checks for a non-zero amount and the minimum sell. Buying also
                // rejects amounts above the shown availability first.
                if(buy_sell.equals("sell")){
                    if(Double.parseDouble(numberOfUserWant.getText().toString()) != 0 && numberOfUserWant.getText().toString() != ""){
                        if(Double.parseDouble(minSell) > Double.parseDouble(numberOfUserWant.getText().toString())){
                            // DecimalFormat "##" rounds half-even to a whole number, so a minimum
                            // of 10.6 becomes "11" and 10.5 becomes "10". Parsing to long and back
                            // then drops any grouping or sign formatting.
                            String minSellRounded = new DecimalFormat("##").format(Double.parseDouble(minSell));
                            minSellRounded = String.valueOf(Long.parseLong(minSellRounded));
                            alertTouserBottom.setText("حداقل فروش : "+minSellRounded);
                        }else{
                            v.getContext().startActivity(intent);
                        }
                    }else{
                        alertTouserBottom.setText("تعداد ارز درخواستی معتبر نیست");
                    }
                }else{
                    // Compares against the availability text last written by refreshPrices, so
                    // that view must hold a parseable number.
                    if(Double.parseDouble(currency_availableV.getText().toString())<Double.parseDouble(numberOfUserWant.getText().toString())){
                        alertTouserBottom.setText("تعداد خواسته شده از موجودی ارز مدرن بیشتر میباشد");
                    }else{
                        if(Double.parseDouble(numberOfUserWant.getText().toString()) != 0 && numberOfUserWant.getText().toString() != ""){
                            if(Double.parseDouble(minBuy) > Double.parseDouble(numberOfUserWant.getText().toString())){
                                String minBuyRounded = new DecimalFormat("##").format(Double.parseDouble(minBuy));
                                minBuyRounded = String.valueOf(Long.parseLong(minBuyRounded));
                                alertTouserBottom.setText("حداقل خرید : "+minBuyRounded);
                            }else{
                                v.getContext().startActivity(intent);
                            }
                        }else{
                            alertTouserBottom.setText("تعداد ارز درخواستی معتبر نیست");
                        }
                    }

                }
            }
        });




        // The fees from the extras are shown until a refresh overwrites them with the server's
        // values.
        currency_karmozdV.setText(currencyKarmozd);
        currency_karmozdBSCV.setText(currencyKarmozdBSC);

        if(buy_sell.equals("sell")){
            header_title.setText(Html.fromHtml( "فروش <font color='#333333'>"+ currencyName + "</font> به ما"));
            seeOrderReview.setText("ادامه فرایند فروش");

            // Availability only matters when buying, so both its value and its label are hidden
            // for a sale.
            currency_availableV.setVisibility(View.GONE);
            currency_available_label.setVisibility(View.GONE);
        }else{
            header_title.setText(Html.fromHtml("خرید <font color='#333333'>"+ currencyName + "</font> از ما"));

        }
        // The icon string from the extras is loaded with the application context, so the request
        // is not bound to this activity's lifecycle.
        Glide.with(this.getApplicationContext()).load(currencyIcon).into(currencyIconV);
        currencyLabelsV.setText(currencyLabels);

        // Refresh the prices every `delay` milliseconds while the screen is shown: onResume
        // starts it and onPause stops it.
        refresh = new Runnable() {
            @Override
            public void run() {
                refreshPrices(intent,buy_sell);
                myHandler.postDelayed(this, delay);
            }
        };


        // The text is set before the watcher is attached, so this initial 0 does not trigger a
        // total calculation.
        numberOfUserWant.setText("0");
        numberOfUserWant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field, or a lone decimal point, shows a total of 0 and dims and disables
                // the review button until a value is entered.
                if(numberOfUserWant.getText().toString().isEmpty() || numberOfUserWant.getText().toString().equals(".")){
                    userResualtView.setText("0");
                    seeOrderReview.setClickable(false);
                    seeOrderReview.setAlpha(0.5F);


                }else{
                    seeOrderReview.setClickable(true);
                    seeOrderReview.setAlpha(1.0F);
                    alertTouserBottom.setText("");

                    // The price comes from the intent extra and is never updated by refreshes. For
                    // example, 2.5 units at a price of 100000 gives 250000.0. Input such as "1."
                    // parses as 1.0, while a lone "." is caught by the check above.
                    double user_result = Double.parseDouble(numberOfUserWant.getText().toString()) * Double.parseDouble(currencyPriceBuyIn);

                    paymentValue = Double.toString(user_result);

                    // The total is rounded half-even to a whole toman, so 1234.5 shows as 1234.
                    // Both the long and the raw double go to splitDigits.
                    String resultFinal = new DecimalFormat("##").format(user_result);
                    resultFinal = String.valueOf(Long.parseLong(resultFinal));
                    userResualtView.setText(Helper.splitDigits(Long.valueOf(resultFinal), user_result)+" تومان");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first refresh runs one delay after resuming, and each run then reposts itself.
        // Removing it in onPause stops the chain, so resuming again does not start a second one.
        myHandler.postDelayed(refresh, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        myHandler.removeCallbacks(refresh);
    }


    /**
     * This fetches the whole price list asynchronously. Only the entry whose name matches the
     * currencyName extra updates the screen, and no match, or a failed request (an error status
     * included), leaves every view as it was.
     */
    public void refreshPrices(final Intent intent, final String buy_sell){
        // A fresh service proxy is created for every fetch, both the initial one and each timed
        // one.
        PricesApiInterface mAPIService = API.getClient().create(PricesApiInterface.class);
        Call<List<PricesPojo>> call = mAPIService.getPricesHomePage();

        call.enqueue(new Callback<List<PricesPojo>>() {
            @Override
            public void onResponse(Call<List<PricesPojo>> call, Response<List<PricesPojo>> response) {
                if (response.body() == null) {
                    // A missing body goes to onFailure, whose empty body leaves the screen
                    // unchanged.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Matching uses the name extra from the intent, not the header view, so it stays
                // the same across refreshes.
                String need_for_find_currencyName = intent.getStringExtra("currencyName");

                for (PricesPojo resObject : response.body()) {


                    // The loop does not stop at the first match, so if several entries match, the
                    // last one decides what is shown.
                    if (Helper.compareTwoStrings(resObject.getName(),need_for_find_currencyName)){
                        String currencyPriceBuyInFinal;
                        // Only "buy" shows the buy price, and any other value shows the sell
                        // price. The cast to long truncates, so 1234.9 becomes 1234, and it is
                        // passed along with the original double.
                        if(buy_sell.equals("buy")){
                            currencyPriceBuyInFinal = Helper.splitDigits(Long.valueOf((long) resObject.getPriceBuy()), resObject.getPriceBuy());
                        }else {
                            currencyPriceBuyInFinal = Helper.splitDigits(Long.valueOf((long) resObject.getPriceSell()), resObject.getPriceSell());
                        }

                        currencyPriceBuyV.setText(currencyPriceBuyInFinal+" تومان");
                        currency_karmozdV.setText(resObject.getKarmozd());
                        currency_karmozdBSCV.setText(resObject.getKarmozdBSC());
                        currency_availableV.setText(resObject.getAvailable());

                        // A balance of "1" gives teal text with an up icon, "0" black text with a
                        // minus icon, and "-1" red text with a down icon. Any other value leaves
                        // the previous color and icon in place.
                        switch (resObject.getPriceBuyBalance()) {
                            case "1":
                                currencyPriceBuyV.setTextColor(Color.parseColor("#009688"));
                                price_buy_iconV.setImageResource(R.drawable.up);
                                break;
                            case "0":
                                currencyPriceBuyV.setTextColor(Color.BLACK);
                                price_buy_iconV.setImageResource(R.drawable.minus);
                                break;
                            case "-1":
                                currencyPriceBuyV.setTextColor(Color.RED);
                                price_buy_iconV.setImageResource(R.drawable.down);
                                break;
                        }

                        // The price blinks on every matching refresh, even when the value has not
                        // changed.
                        Helper.blinkTextAnimation(currencyPriceBuyV);

                        // The total is reset only for an empty amount. A typed amount keeps the
                        // total computed from the extra's price, because the refreshed price is
                        // never fed back into it.
                        if(numberOfUserWant.getText().toString().isEmpty()){
                            userResualtView.setText("0");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<List<PricesPojo>> call, Throwable t) {
            }
        });
    }


}
