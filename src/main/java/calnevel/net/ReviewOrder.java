/*
 * Reviews one buy or sell order for the currency, quantity, prices and fees passed in the
 * launching intent, and keeps the shown unit price, fee and total current by fetching the price
 * list again every ten seconds while the screen is in front. For a logged-in user it loads saved
 * wallets and bank cards into two spinners and checks whether online payment is allowed. A buy is
 * checked locally, sent to the server, and the returned gateway link is opened. A sell needs a
 * transaction id and a card, then a receipt image is picked and uploaded with the order fields as
 * a multipart request. Both submit paths read the total back from the text of totalPriceV and the
 * network from networkTypeId, so a refresh that lands before submitting changes what is sent.
 */
package calnevel.net;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.Home.PricesPojo;
import calnevel.net.Home.ServerErrorPojo;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;
import calnevel.net.User.MyResponse;
import calnevel.net.User.UserProfileDataPojo;
import calnevel.net.Bankcart.UserBankCards;
import calnevel.net.Wallets.UserWalletsPojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is the item-selected listener for both spinners, so onItemSelected runs whichever
 * of them changes.
 */
public class ReviewOrder extends AppCompatActivity implements Spinner.OnItemSelectedListener  {
    /**
     * Order values from the launching intent, kept as strings. The unit price and fee strings are
     * parsed only after every character other than digits and dots is removed.
     */
    String currencyID;
    String currencyName;
    String currencyLabels;
    String currencyPriceBuyIn;
    String numberOfUserWant;
    String currencyKarmozd;
    String currencyKarmozdBSC;
    String buy_sell;
    TextView currency_labelTextView;
    TextView currency_name;
    TextView currency_label;
    TextView numberOfUserWantV;
    TextView currencyPriceBuyV;
    TextView currencyBuyKarmozdV;
    TextView currencyBuyKarmozdBSCV;
    TextView totalPriceV;
    TextView checkLogin;
    TextView message;
    TextView aberBankLabel;
    TextView header_title;
    LinearLayout aberBankLinear;
    LinearLayout walletsLinear;
    LinearLayout transIdLinear;
    LinearLayout sellWalletAddressLnr;
    LinearLayout sellOurWalletAddressLNR;
    LinearLayout sellOurWalletTAGAddressLNR;
    LinearLayout buyTagAddressWalletLNR;
    LinearLayout netTypeLnr;
    LinearLayout netTypeBscLnr;
    EditText transId;
    EditText sellWalletAddress;
    EditText sellOurWalletTAGAddressEdt;
    EditText sellOurWalletAddressEdt;
    EditText buyTagAddressWalletEdt;
    Button buttonSentSellToServer;
    Button btnCheckDataForDargah;
    Spinner spnrBankCardsID;
    Spinner spnrWalletID;
    EditText spnrWalletIDEditText;
    ScrollView sv;
    ImageView selfiImagePreview,aboutUs;
    /**
     * Backing lists of the two spinner adapters. Index 0 always holds the prompt entry added in
     * onCreate, and the network callbacks append after it, so position 0 means nothing is chosen.
     */
    ArrayList<String> walletArrayList = new ArrayList<String>();
    ArrayList<String> bankCardsArrayList = new ArrayList<String>();
    /**
     * paymentValue is the total computed once in onCreate from the intent; paymentValue2 is the
     * total recomputed by each price refresh.
     */
    String paymentValue,paymentValue2;
    String OurWalletAddress;
    String WalletTAGAddress;
    /**
     * Wallet address for a buy, set by the buy button's check from the spinner or from the typed
     * field.
     */
    String buyWalletAddress;
    String minBuy;
    String minSell;
    /**
     * Handler on the main looper that runs the price refresh; delay is in milliseconds, so 10000
     * gives a refresh every 10 seconds.
     */
    Handler myHandler = new Handler();
    int delay = 10000;
    /**
     * The price refresh. Null once a receipt is accepted, so that onResume does not start it again.
     */
    Runnable refresh;
    /**
     * Alert row shown only for a buy when the price list allows the user to choose a network.
     */
    LinearLayout netTypeLnrAlert;

    LinearLayout netTypeDefLnr;

    /**
     * radioButton holds the most recently checked network button.
     */
    private RadioGroup networkTypeGroup;private RadioButton radioButton;
    /**
     * Resource entry name of the checked network button. Requests send ERC20 when it is defNetwork
     * and bsc for any other value, and the refresh adds the BSC fee instead of the default one.
     */
    public String networkTypeId="defNetwork";
    BottomNavigationView bottomNavigationView;
    private RadioButton defNetwork,bscNetwork;
    /**
     * Loading dialog shown around the buy check and the receipt upload, and hidden in each of
     * their callbacks.
     */
    ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        //Get the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //Get the Intent.
        final Intent intent=getIntent();
        netTypeLnrAlert=findViewById(R.id.netTypeLnrAlert);
        netTypeDefLnr=findViewById(R.id.netTypeDefLnr);
        netTypeLnr=findViewById(R.id.netTypeLnr);
        netTypeBscLnr=findViewById(R.id.netTypeBscLnr);

        // Both network rows start hidden; a refresh shows them only when the price list allows
        // choosing a network.
        netTypeLnr.setVisibility(View.GONE);
        netTypeBscLnr.setVisibility(View.GONE);
        //We Get Values.
        currencyID=intent.getStringExtra("currencyID");
        currencyName=intent.getStringExtra("currencyName");
        currencyLabels=intent.getStringExtra("currencyLabels");
        currencyPriceBuyIn=intent.getStringExtra("currencyPriceBuy");
        numberOfUserWant=intent.getStringExtra("numberOfUserWant");
        currencyKarmozd=intent.getStringExtra("currencyKarmozd");
        currencyKarmozdBSC=intent.getStringExtra("currencyKarmozdBSC");
        buy_sell=intent.getStringExtra("buy_sell");
        OurWalletAddress=intent.getStringExtra("OurWalletAddress");
        WalletTAGAddress=intent.getStringExtra("WalletTAGAddress");
        minBuy=intent.getStringExtra("minBuy");
        minSell=intent.getStringExtra("minSell");
        //Currency Price refresh.
        refreshPrices(intent,buy_sell);
        //Network type radio buttons.
        networkTypeGroup = findViewById(R.id.networkType);
        defNetwork = findViewById(R.id.defNetwork);
        bscNetwork = findViewById( R.id.bscNetwork);
        //Refresh prices when the network type changes.
        networkTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's entry name becomes networkTypeId, and a new fetch
                // recomputes the fee and total for that network.
                int selectedId = group.getCheckedRadioButtonId();
                radioButton = findViewById(selectedId);
                networkTypeId = getResources().getResourceEntryName(radioButton.getId());
                refreshPrices(intent,buy_sell);
            }
        });
        //We Check Status User if Login or not Login.
        new Helper().checkUserIsLogin(getApplicationContext());
        //About us button.
        aboutUs=findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());
        //Create Dialog Loading.
        viewDialog = new ViewDialog(this);
        //Find Values With ID.
        sv = findViewById(R.id.scroolView);
        selfiImagePreview=findViewById(R.id.selfiImagePreview);
        currency_name=findViewById(R.id.currency_name);
        currency_labelTextView=findViewById(R.id.currency_labelTextView);
        currency_label=findViewById(R.id.currency_label);
        numberOfUserWantV=findViewById(R.id.numberOfUserWant);
        currencyPriceBuyV=findViewById(R.id.currencyPriceBuy);
        currencyBuyKarmozdV=findViewById(R.id.currencyBuyKarmozd);
        currencyBuyKarmozdBSCV=findViewById(R.id.currencyBuyKarmozdBSC);
        totalPriceV=findViewById(R.id.totalPrice);
        checkLogin=findViewById(R.id.checkLogin);
        message=findViewById(R.id.message);
        aberBankLabel=findViewById(R.id.aberBankLabel);
        aberBankLinear=findViewById(R.id.aberBankLinear);
        walletsLinear=findViewById(R.id.walletsLinear);
         transIdLinear=findViewById(R.id.transIdLinear);
         sellWalletAddressLnr=findViewById(R.id.sellWalletAddressLnr);
         sellOurWalletAddressLNR=findViewById(R.id.sellOurWalletAddressLNR);
         sellOurWalletTAGAddressLNR=findViewById(R.id.sellOurWalletTAGAddressLNR);
         buyTagAddressWalletLNR=findViewById(R.id.buyTagAddressWalletLNR);
         transId=findViewById(R.id.transId);
        sellWalletAddress=findViewById(R.id.sellWalletAddress);
        sellOurWalletTAGAddressEdt=findViewById(R.id.sellOurWalletTAGAddressEdt);
        sellOurWalletAddressEdt=findViewById(R.id.sellOurWalletAddressEdt);
        buyTagAddressWalletEdt=findViewById(R.id.buyTagAddressWalletEdt);
        spnrWalletIDEditText=findViewById(R.id.spnrWalletIDEditText);
        buttonSentSellToServer=findViewById(R.id.button);
        btnCheckDataForDargah=findViewById(R.id.btnCheckDataForDargah);
        //Fill Bank Card For Spinner.
        bankCardsArrayList.add("عابر بانک خود را انتخاب کنید");
        spnrBankCardsID=findViewById(R.id.spnrBankCardsID);
        spnrBankCardsID.setOnItemSelectedListener(this);

        ArrayAdapter bankCardsAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,bankCardsArrayList);
        bankCardsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spnrBankCardsID.setAdapter(bankCardsAdapter);
        // Re-posts itself every delay to refresh prices while the screen is shown: onResume posts
        // it and onPause removes it, until a successful receipt upload stops it for good.
        refresh = new Runnable() {
            public void run() {
                //Refresh prices periodically.
                refreshPrices(intent,buy_sell);
                myHandler.postDelayed(this, delay);
            }
        };

        //Bottom navigation.
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks the home item before the listener is attached, so marking it starts no navigation.
        bottomNavigationView.setSelectedItemId(R.id.page_1);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.page_1:
                        // Each item starts its screen from the base context, which is not an
                        // activity, so FLAG_ACTIVITY_NEW_TASK is needed. Returning true keeps the
                        // tapped item shown as selected.
                        Intent intent = new Intent(getBaseContext(),MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_2:
                        Intent transactionAct = new Intent(getBaseContext(),UserDashboardTransaction.class);
                        transactionAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(transactionAct);
                        break;
                       case R.id.page_3:
                                Intent blog = new Intent(getBaseContext(),BlogActivity.class);
                                blog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(blog);
                                break;
                    case R.id.page_4:
                        Intent user = new Intent(getBaseContext(),LoginForm.class);
                        user.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(user);
                        break;
                    case R.id.page_5:
                        Intent shop = new Intent(getBaseContext(),MainShop.class);
                        shop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(shop);
                        break;
                }
                return true;
                        } });
        //Wallet Spinner begin
        walletArrayList.add("کیف پول ارزی خود را انتخاب کنید");
        spnrWalletID=findViewById(R.id.spnrWalletID);
        spnrWalletID.setOnItemSelectedListener(this);

        ArrayAdapter walletsAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,walletArrayList);
        //Setting the ArrayAdapter data on the Spinner
        walletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrWalletID.setAdapter(walletsAdapter);
        //End Walle spinner.
     header_title=findViewById(R.id.header_title);
     header_title.setText("مشاهده سفارش");
        // Tapping the field copies the receiving wallet address from the intent to the clipboard.
        // In sell mode the field is made non-editable, so a tap only copies.
        sellOurWalletAddressEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData walletPasteData = ClipData.newPlainText("Wallet Address", OurWalletAddress);
                // Set it as primary clip data to copy text to system clipboard
                clipboard.setPrimaryClip(walletPasteData);
                Toast.makeText(getApplicationContext(),"آدرس کیف پول کپی شد",Toast.LENGTH_LONG).show();
            }
        });
        // Same as above for the wallet tag, which is shown only when the intent gave a non-empty
        // tag.
        sellOurWalletTAGAddressEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData walletPasteData = ClipData.newPlainText("TAG Wallet", WalletTAGAddress);
                // Set it as primary clip data to copy text to system clipboard
                clipboard.setPrimaryClip(walletPasteData);
                Toast.makeText(getApplicationContext(),"تگ کیف پول کپی شد",Toast.LENGTH_LONG).show();
            }
        });

        //Rounded-up fee and price from the intent.
         String priceBuy,priceKarmozd;
         // Example: a fee string "12,000.2 تومان" becomes "12000.2" after removing everything but
         // digits and dots, then is rounded up to 12001.
         priceKarmozd=String.valueOf( (long)Math.ceil(Double.parseDouble(currencyKarmozd.replaceAll("[^\\d.]", ""))));
         priceBuy=String.valueOf((long)Math.ceil(Double.parseDouble(currencyPriceBuyIn.replaceAll("[^\\d.]", ""))));
        // For a sell, the user pays no fee, so the payable amount is the rounded price alone. The
        // screen shows the receiving address and tag and the receipt fields, and hides the wallet,
        // tag and gateway inputs used for a buy.
        if( buy_sell.equals("sell")){ paymentValue=priceBuy;
            Helper.disableEditText(sellOurWalletAddressEdt);
            Helper.disableEditText(sellOurWalletTAGAddressEdt);
            aberBankLabel.setText("به کدام حساب بانکی شما واریز شود؟ *");
            sellOurWalletAddressEdt.setText(OurWalletAddress);
            if( WalletTAGAddress.isEmpty()){
                sellOurWalletTAGAddressLNR.setVisibility(View.GONE);
            }else{
                sellOurWalletTAGAddressEdt.setText(WalletTAGAddress);
            }
            netTypeBscLnr.setVisibility(View.GONE);
            buyTagAddressWalletLNR.setVisibility(View.GONE);
            btnCheckDataForDargah.setVisibility(View.GONE);
            sellWalletAddressLnr.setVisibility(View.GONE);
            walletsLinear.setVisibility(View.GONE);
            // Storage read access is asked for here because the receipt is later picked from the
            // gallery. If the system wants a rationale, a dialog explains first and its positive
            // button makes the request; otherwise the request is made directly, with request code
            // 0.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setTitle("درخواست مجوز")
                            .setMessage("برای دسترسی به حافظه داخلی باید مجوز را تایید کنید")
                            .setPositiveButton("موافقم", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(ReviewOrder.this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},0);
                                }
                            })
                            .setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
    } else {
        // For a buy, the receipt inputs are hidden.
        netTypeBscLnr.setVisibility(View.GONE);
        transIdLinear.setVisibility(View.GONE);
        selfiImagePreview.setVisibility(View.GONE);
        buttonSentSellToServer.setVisibility(View.GONE);
        sellWalletAddressLnr.setVisibility(View.GONE);
        sellOurWalletAddressLNR.setVisibility(View.GONE);
        sellOurWalletTAGAddressLNR.setVisibility(View.GONE);
        // The buy total is the rounded fee plus the rounded price. Example: fee 12001 and price
        // 1500001 give 1512002.
        paymentValue = Long.toString(Long.parseLong(priceKarmozd) + Long.parseLong(priceBuy));
    }
        // Above 50,000,000 on a buy, a note about the daily gateway limit is shown. Submitting is
        // still allowed.
        if(Long.parseLong(paymentValue) > 50000000 && !buy_sell.equals("sell")){
            message.setText("حداکثر خرید از درگاه آنلاین 50 میلیون تومان از هر کارت بانکی در شبانه روز می باشد");
        }

        if( buy_sell.equals("sell")){
            currency_labelTextView.setText("فروش ارز");
        }
        //Set data.
        currency_name.setText(currencyName);
        currency_label.setText(currencyLabels);
        // Quantities below 1 and fractional ones are shown as given. Whole numbers of 1 or more
        // are grouped by thousands.
        if( Double.parseDouble(numberOfUserWant) < 1 || numberOfUserWant.contains(".") ){
        numberOfUserWantV.setText(numberOfUserWant);
        }else{
            numberOfUserWantV.setText(Helper.splitDigits(Long.valueOf(Long.parseLong(numberOfUserWant)),1));
        }
        currencyPriceBuyV.setText(currencyPriceBuyIn);
        // A sell carries no fee, so both fee rows show 0.
        if(buy_sell.equals("sell")){
            currencyBuyKarmozdV.setText("0");
            currencyBuyKarmozdBSCV.setText("0");
       } else{

            // The fee is rounded up and cast to int before grouping, so fees beyond the int range
            // would not be shown correctly.
            currencyBuyKarmozdV.setText(
                    Helper.splitDigits(Long.valueOf((int) Math.ceil(Double.parseDouble(currencyKarmozd))),Double.parseDouble(currencyKarmozd)  )+ " تومان");
            currencyBuyKarmozdBSCV.setText(
            Helper.splitDigits(Long.valueOf((int) Math.ceil(Double.parseDouble(currencyKarmozdBSC))),Double.parseDouble(currencyKarmozdBSC))+ " تومان");
        }
        // This text is overwritten by every refresh, and both submit paths parse it back, so its
        // format of grouped digits, a space, then the unit must stay as it is.
        totalPriceV.setText(Helper.splitDigits(Long.valueOf(paymentValue),Double.parseDouble(paymentValue))+ " تومان");
      //If User Login.
        if(Hawk.contains("login") && Hawk.contains("login") && !Hawk.get("id").toString().isEmpty()) {
                checkOnlinePaymentActive(Hawk.get("id").toString());
                String id = Hawk.get("id").toString();
                loadUserWallets(id);
                loadUserBankCards(id);
            } else {
            if(buy_sell.equals("sell")){
                checkLogin.setText("برای ادامه فرایند فروش ابتدا وارد حساب کاربری خود شوید");
            } else {
                checkLogin.setText("برای ادامه فرایند خرید ابتدا وارد حساب کاربری خود شوید");
            }
            spnrWalletID.setVisibility(View.GONE);
            aberBankLinear.setVisibility(View.GONE);
            walletsLinear.setVisibility(View.GONE);
            transIdLinear.setVisibility(View.GONE);
            selfiImagePreview.setVisibility(View.GONE);
            buttonSentSellToServer.setVisibility(View.GONE);
        }

        //Click btn upload Selfi.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transId.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "شناسه تراکنش خالی می باشد", Toast.LENGTH_LONG).show();
                    }else if (spnrBankCardsID.getSelectedItem().toString().equals("عابر بانک خود را انتخاب کنید")) {
                        Toast.makeText(getApplicationContext(), "عابر بانک خود را انتخاب کنید", Toast.LENGTH_LONG).show();
                    } else{
                        @SuppressLint("IntentReset") Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        //btnCheckDataForDargah.
        btnCheckDataForDargah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs and each failing one overwrites message, so only the last
                // failure found is shown. error alone decides whether the request is sent.
                Boolean error=false;
                message.setText("");
                // With the prompt selected, the typed address is used and an empty one is an
                // error. With a saved wallet selected, its text is used as the address.
                if (spnrWalletID.getSelectedItem().toString().equals("کیف پول ارزی خود را انتخاب کنید")){
                    if (spnrWalletIDEditText.getText().toString().isEmpty() ){
                        sv.scrollTo(0,sv.getTop());
                        buyWalletAddress="";
                        message.setText("کیف پول شما خالی می باشد");
                        error=true;
                    } else {
                        buyWalletAddress=spnrWalletIDEditText.getText().toString();
                    }
                } else {
                    buyWalletAddress=spnrWalletID.getSelectedItem().toString();
                }
                //Reject when a wallet is selected and one is also typed.
                if(!spnrWalletID.getSelectedItem().toString().equals("کیف پول ارزی خود را انتخاب کنید") && !spnrWalletIDEditText.getText().toString().isEmpty()) {
                    message.setText("لطفاً یک کیف پول انتخاب کنید");
                    sv.scrollTo(0, sv.getTop());
                    error = true;
                }
                if (spnrBankCardsID.getSelectedItem().toString().equals("عابر بانک خود را انتخاب کنید")) {
                    message.setText("عابر بانک خود را انتخاب کنید");
                    sv.scrollTo(0, sv.getTop());
                    error = true;
                }
                if(!error){
                    //Begin Showing Dialog Loading.
                    viewDialog.showDialog();
                    // Example: "1,512,002 تومان" loses everything from its first space on, then
                    // its commas, giving "1512002".
                    String totalPrice=totalPriceV.getText().toString().replaceAll( " .+$", "").replace(",","");
                    String netType="defNetwork".equals(networkTypeId)?"ERC20":"bsc";
                    PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);
                    // Sends the buy with a fixed gateway name, payment method, currency unit and
                    // order type, an empty field in the position before the network type, and the
                    // tag typed by the user.
                    apiInterface.checkDargahDataIsApproved(Hawk.get("id").toString(),"zibal","online","تومان",spnrBankCardsID.getSelectedItem().toString(), buyWalletAddress,buyTagAddressWalletEdt.getText().toString(),totalPrice,currencyID,currencyName,numberOfUserWant,"buy","",netType).enqueue(new Callback<ServerErrorPojo>() {
                        @Override
                        public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {
                            // A missing body, from an HTTP error status or an empty response, goes
                            // to onFailure as an HttpException, so the dialog is hidden and the
                            // status is shown.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // With no error flag, the gateway link from the response is opened
                            // with ACTION_VIEW, leaving this screen on the back stack.
                            if(!response.body().getError()) {
                                viewDialog.hideDialog();
                                Uri uri = Uri.parse(response.body().getGateway_link());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                viewDialog.hideDialog();
                                // The server's error text is passed through
                                // Helper.checkErroreMessage before it is shown.
                                message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerErrorPojo> call, Throwable t) {
                            viewDialog.hideDialog();
                            // The throwable's own text is shown, and the view scrolls to the top
                            // so the message is visible.
                            message.setText(t.toString());
                            sv.scrollTo(0, sv.getTop());
                        }
                    });

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only reposts while refresh is set. The first tick comes after one delay, because
        // onCreate has already fetched once.
        if (refresh != null) {
            myHandler.postDelayed(refresh, delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending callback and message on this handler. Here the handler carries
        // only the refresh, so the repeating stops until onResume.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //Hide the manual wallet field when a saved wallet is selected.
        if( spnrWalletID.getSelectedItemId() >0 )
        {
            spnrWalletIDEditText.setVisibility(View.GONE);
            spnrWalletIDEditText.setText("");
        }else{
            spnrWalletIDEditText.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }



    //Get User Wallet
    public void loadUserWallets(final String id){
        // Keeps only the wallets whose currency id equals currencyID and appends their addresses
        // to the list behind the adapter, then notifies it. A failure is ignored, leaving only the
        // prompt.
        PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);
        apiInterface.getUserWallets(id).enqueue(new Callback<List<UserWalletsPojo>>() {
            @Override
            public void onResponse(Call<List<UserWalletsPojo>> call,
                                   Response<List<UserWalletsPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                for (int i=0;i < response.body().size();i++ ){
                    if (response.body().get(i).getCurrencys_id().equals(currencyID)) {
                        walletArrayList.add(response.body().get(i).getWalletAddress());
                    }
                }
                ((ArrayAdapter) spnrWalletID.getAdapter()).notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<List<UserWalletsPojo>> call, Throwable t) {
            }
        });
    }
    public void loadUserBankCards(String UserID){
        PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);
        // The id is parsed with Integer.parseInt, so a non-numeric id throws before any request is
        // made. Every returned card number is appended, and a failure leaves only the prompt.
        apiInterface.getUserBankCards(Integer.parseInt(UserID)).enqueue(new Callback<List<UserBankCards>>() {
            @Override
            public void onResponse(Call<List<UserBankCards>> call,
                                   Response<List<UserBankCards>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                for (int i=0;i < response.body().size();i++ ){
                    bankCardsArrayList.add(response.body().get(i).getCardNumber());
                }
                ((ArrayAdapter) spnrBankCardsID.getAdapter()).notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<List<UserBankCards>> call, Throwable t) {
            }
        });
    }

    public void checkOnlinePaymentActive(final String id){
        PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);
        apiInterface.getUserProfileAllFields(id).enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call,
                                   Response<UserProfileDataPojo> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the value "0" on a buy hides the gateway button and shows the notice in
                // red. A null value or any other value leaves the button as it is.
                if(response.body().getOnlinePayActive()!= null) {
                        if (response.body().getOnlinePayActive().equals("0") && !buy_sell.equals("sell")) {
                            btnCheckDataForDargah.setVisibility(View.GONE);
                            message.setText("مجوز پرداخت آنلاین به شما داده نشده است، برای رفع مشکل با پشتیبانی در تماس باشید 02155550100");
                            message.setTextColor( Color.RED);
                        }
                 }
                }

            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {
                Log.i("dtm",t.toString());
            }
        });
    }
    //Upload Selfi
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code 100 used by the upload button. A cancelled pick or a result without
        // data does nothing.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();

            // The preview is set before the upload starts, and a successful upload hides it again.
            selfiImagePreview.setImageURI(uri);
            uploadFile(uri,Hawk.get("id").toString(),currencyName);
        }
    }
    private void uploadFile(Uri fileUri,String UserID,String currencyName) {
        //Begin Showing Dialog Loading.
        viewDialog.showDialog();
        // getRealPathFromURI answers either a media store path or a copy in the cache, so the file
        // sent may be that copy.
        File file = new File(getRealPathFromURI(fileUri));

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create( MediaType.parse(getContentResolver().getType(fileUri)), file );

        RequestBody UserIDPost =
                RequestBody.create(MediaType.parse("text/plain"), UserID);

        // This upload builds its own lenient Gson and a client with 100-second connect and read
        // timeouts, instead of using the client from API.getClient, on the same base URL.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Uploads go through this Retrofit instance only.
        PricesApiInterface pai = retrofit.create(PricesApiInterface.class);
        //Strip the currency suffix and thousands separators.
        String totalPrice=totalPriceV.getText().toString().replaceAll( " .+$", "").replace(",","");
        String netType="defNetwork".equals(networkTypeId)?"ERC20":"bsc";
        // Fields follow the order of transaction_sellFunc's parameters: receipt, user id, total,
        // currency id and name, quantity, the type "sell", the address typed in sellWalletAddress,
        // three empty fields, the chosen card, one empty field, the transaction id, the currency
        // unit and the network type.
        pai.transaction_sellFunc(requestFile,UserIDPost,RequestBody.create( MediaType.parse("text/plain"), totalPrice),RequestBody.create( MediaType.parse("text/plain"), currencyID),RequestBody.create( MediaType.parse("text/plain"), currencyName),RequestBody.create( MediaType.parse("text/plain"), numberOfUserWant),RequestBody.create( MediaType.parse("text/plain"), "sell"),RequestBody.create( MediaType.parse("text/plain"), sellWalletAddress.getText().toString()),RequestBody.create( MediaType.parse("text/plain"), ""),RequestBody.create( MediaType.parse("text/plain"), ""),RequestBody.create( MediaType.parse("text/plain"), ""),RequestBody.create( MediaType.parse("text/plain"), spnrBankCardsID.getSelectedItem().toString()),RequestBody.create( MediaType.parse("text/plain"), ""),RequestBody.create( MediaType.parse("text/plain"), transId.getText().toString()),RequestBody.create( MediaType.parse("text/plain"), "تومان"),RequestBody.create( MediaType.parse("text/plain"), netType)).enqueue(new Callback<MyResponse>() {
                        @Override
                        public void onResponse(Call<MyResponse> call,
                                               Response<MyResponse> response) {
                            // A missing body goes to onFailure, which shows the error in
                            // checkLogin instead of message.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            //End Hide Loading.
                            viewDialog.hideDialog();
                            // On success the receipt inputs are hidden and a blue confirmation is
                            // shown; on an error flag the checked server text is shown and the
                            // inputs stay for another attempt.
                            if(!response.body().getError()) {
                                // Stops the periodic refresh so the shown total no longer changes
                                // once the receipt has been accepted, also when the screen resumes.
                                myHandler.removeCallbacksAndMessages(null);
                                refresh = null;
                                sellOurWalletAddressLNR.setVisibility(View.GONE);
                                sellOurWalletTAGAddressLNR.setVisibility(View.GONE);
                                transIdLinear.setVisibility(View.GONE);
                                sellWalletAddressLnr.setVisibility(View.GONE);
                                aberBankLinear.setVisibility(View.GONE);
                                selfiImagePreview.setVisibility(View.GONE);
                                buttonSentSellToServer.setVisibility(View.GONE);
                                message.setTextColor( Color.BLUE);
                                message.setText("فایل رسید شما با موفقیت در صرافی نمونه آپلود شد.");
                            } else {
                                message.setText(Helper.checkErroreMessage(response.body().getError_message()));
                            }
                            // Scrolls to the top in both cases, so the message is in view.
                            sv.scrollTo(0,sv.getTop());
                        }
                        @Override
                        public void onFailure(Call<MyResponse> call, Throwable t) {
                            sv.scrollTo(0,sv.getTop());
                            viewDialog.hideDialog();
                            checkLogin.setText(t.toString());
                        }
                    });
    }

    /**
     * Maps a content URI to a file path through the DATA column. Calling loadInBackground directly
     * runs the query on the calling thread, here the main thread. When the provider gives no
     * cursor or no path (other providers, scoped storage), the picked content is copied into a
     * file in the cache and that file's path is answered; if the copy fails there is no file, and
     * the upload fails with its message.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        // Returns null when the provider gives no cursor, which leads to the cache copy below.
        Cursor cursor = loader.loadInBackground();
        String result = null;
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst fails
            // on an empty cursor; in both cases result stays null.
            if (column_index >= 0 && cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            // A fixed name in the cache directory, so each pick overwrites the previous copy.
            File copy = new File(getCacheDir(), "receipt.jpg");
            try {
                Helper.copyToFile(this, contentUri, copy);
            } catch (IOException e) {
                // No file is left, so the upload fails with its message.
            }
            result = copy.getPath();
        }
        return result;
    }
    /**
     * Fetches the whole price list and updates the views for the first entry whose name matches
     * the intent's currency name, as tested by Helper.compareTwoStrings. A buy uses the buy price
     * and a sell uses the sell price. A failure is ignored and the previous values stay on screen.
     */
    public void refreshPrices(final Intent intent,final String buy_sell)
    {
        PricesApiInterface apiInterface = API.getClient().create(PricesApiInterface.class);

       apiInterface.getPricesHomePage().enqueue(new Callback<List<PricesPojo>>() {
            @Override
            public void onResponse(Call<List<PricesPojo>> call,
                                   Response<List<PricesPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Read again from the intent, so within this callback it shadows the field of the
                // same name.
                final String currencyName=intent.getStringExtra("currencyName");

                    for (PricesPojo price : response.body()) {
                        if (Helper.compareTwoStrings(price.getName(), currencyName)) {
                            String totalPrice,priceBuy;
                            if (buy_sell.equals("buy")) {
                            // The "##" pattern formats with no fraction digits and half-even
                            // rounding, then the result is parsed as a long. Example: 0.5 ×
                            // 3000001 = 1500000.5, which becomes "1500000". priceBuy truncates the
                            // unit price to a long before multiplying and truncates again, so here
                            // it gives 1500000 as well.
                            totalPrice = String.valueOf(Long.parseLong((new DecimalFormat("##")).format(Double.parseDouble(numberOfUserWant) * price.getPriceBuy())) );
                                priceBuy= Helper.splitDigits(Long.valueOf((long) ((long) price.getPriceBuy()  * Double.parseDouble(numberOfUserWant) )), 2);
                                defNetwork.setText("شبکه "+price.getShabake_name());
                            } else {
                               defNetwork.setText("شبکه "+price.getShabake_name());
                                totalPrice = String.valueOf(Long.parseLong((new DecimalFormat("##")).format(Double.parseDouble(numberOfUserWant) * price.getPriceSell())) );
                                priceBuy= Helper.splitDigits(Long.valueOf((long) ((long) price.getPriceSell()  * Double.parseDouble(numberOfUserWant) )), 2);

                            }
                            // totalPrice holds no dot, so split keeps the whole string and p is
                            // the rounded total.
                            long p=Long.parseLong(totalPrice.split("\\.")[0]);
                           Helper.blinkTextAnimation(currencyPriceBuyV);
                                // For a buy unit price of 0.999 or less, priceBuy truncates the
                                // unit price to 0, so the rounded product in totalPrice is shown
                                // instead. Example: 0.5 × 100 gives 50 here where priceBuy would
                                // give 0. Both inner branches show totalPrice grouped.
                                if(price.getPriceBuy()<=0.999) {
                                    if (p <= 10){
                                        currencyPriceBuyV.setText(Helper.splitDigits(Long.valueOf(Long.parseLong(totalPrice)),2) + " تومان");
                                    }else{
                                        currencyPriceBuyV.setText(Helper.splitDigits(Long.valueOf(Long.parseLong(totalPrice.split("\\.")[0])),2) + " تومان");
                                    }
                            }else{
                                    currencyPriceBuyV.setText(priceBuy + " تومان");
                                }
                                Helper.blinkTextAnimation(currencyBuyKarmozdV);
                                Helper.blinkTextAnimation(currencyBuyKarmozdBSCV);
                               if (buy_sell.equals("sell")) {
                                    currencyBuyKarmozdV.setText("0");
                                    currencyBuyKarmozdBSCV.setText("0");
                               } else{
                                    // Fees from the fresh price list, rounded up and cast to int
                                    // before grouping.
                                    currencyBuyKarmozdV.setText(Helper.splitDigits(Long.valueOf((int) Math.ceil(Double.parseDouble(price.getKarmozd()))),1) + " تومان");
                                   currencyBuyKarmozdBSCV.setText(Helper.splitDigits(Long.valueOf((int) Math.ceil(Double.parseDouble(price.getKarmozdBSC()))),1) + " تومان");
                              }

                       // "1" lets the user choose the network. A sell shows only the selector row;
                       // a buy also shows the BSC fee row and the alert. Any other value hides the
                       // selector again.
                       if("1".equals(price.getUser_select_karmozd_type())){
                           if (buy_sell.equals("sell")){
                               netTypeLnr.setVisibility(View.VISIBLE);
                           }else{
                               netTypeLnr.setVisibility(View.VISIBLE);
                               netTypeBscLnr.setVisibility(View.VISIBLE);
                               netTypeLnrAlert.setVisibility(View.VISIBLE);
                           }

                       }else{
                        netTypeLnr.setVisibility(View.GONE);
                       }

                                // The price is read back from the text just set. Example:
                                // "1,500,000 تومان" becomes 1500000.
                                long priceE=(long) Math.ceil(Double.parseDouble(currencyPriceBuyV.getText().toString().replaceAll("[^\\d.]", "")));
                                if( buy_sell.equals("sell")){ paymentValue2=String.valueOf(priceE);
                                }else{
                                    // The fee of the selected network is rounded up and added.
                                    // Example: a BSC fee of 9,500.1 becomes 9501, and with 1500000
                                    // gives 1509501. Only the chosen network's fee row is shown.
                                    if("defNetwork".equals(networkTypeId)){
                                        long priceK=(long) Math.ceil(Double.parseDouble(price.getKarmozd()));
                                        paymentValue2=String.valueOf(priceK+priceE);
                                      //Show the layout of the selected network.
                                        netTypeBscLnr.setVisibility(View.GONE);
                                        netTypeDefLnr.setVisibility(View.VISIBLE);
                                    }else{
                                        long priceK=(long) Math.ceil(Double.parseDouble(price.getKarmozdBSC()));
                                        paymentValue2=String.valueOf(priceK+priceE);
                                     //Show the layout of the selected network.
                                        netTypeBscLnr.setVisibility(View.VISIBLE);
                                        netTypeDefLnr.setVisibility(View.GONE);
                                    }

                                }

                                Helper.blinkTextAnimation(totalPriceV);
                                // Overwrites the total set in onCreate. Both submit paths parse
                                // this text, so it decides the amount sent.
                                totalPriceV.setText(Helper.splitDigits(Long.valueOf(paymentValue2),1) + " تومان");
                   }

                }
             }


            @Override
            public void onFailure(Call<List<PricesPojo>> call, Throwable t) {

            }
        });
    }
}
