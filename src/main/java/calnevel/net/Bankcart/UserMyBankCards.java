/*
 * Lets the signed-in user look up a bank card number, save the returned account details to their
 * account, and see the cards already saved. onCreate wires the views, the lookup button and the
 * bottom bar, then fetches the saved cards into the RecyclerView adapter. A lookup through
 * getBankCartData fills the owner, ShabaNo and bank rows and reveals an approve button. Pressing
 * that button sends the details through addUserCartBankToDB, which on success hides the button and
 * reloads the list with getAllUserBankCards. All three requests are asynchronous Retrofit calls
 * whose callbacks update the same shared views and the single message line.
 */
package calnevel.net.Bankcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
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
 * The fields hold view references and the card list shared between onCreate and the request
 * callbacks; Retrofit's enqueue delivers those callbacks on the main thread, so they may touch the
 * views directly.
 */
public class UserMyBankCards extends AppCompatActivity {

    /**
     *  open activity for see user's bank cards and add some cards
     **/

    TextView cartSahebHesab, cartShabNumber, cartBankName;
    /**
     * The three result rows are hidden at the start of every lookup and shown only when the server
     * reports no error, so an old owner or bank name is never left on screen for a new card
     * number.
     */
    LinearLayout cartSahebHesabLNR, cartShabNumberLNR, cartBankNameLNR;
    /**
     * Its text is read when the lookup button is pressed, and that value (not the field's later
     * contents) is what the approve button saves.
     */
    EditText cartNumber;
    /**
     * One status line shared by all three requests, so whichever request answers last decides what
     * it shows.
     */
    TextView message;
    /**
     * The approve button is hidden at each lookup, shown after a successful one, and hidden again
     * once the save succeeds.
     */
    Button btnApproveCartData, btnGetCartData;
    RecyclerView rvBankCards;
    private BankCardsAdapter adapter;
    /**
     * Starts empty so the adapter has a list to count before the server answers;
     * getAllUserBankCards later replaces it with the response list.
     */
    private List<UserBankCards> userBankCards = new ArrayList<>();
    /**
     * A boxed Boolean that stays null until the first click; each click resets it to false and
     * sets it to true only for empty input.
     */
    Boolean flag;
    BottomNavigationView bottomNavigationView;
    /**
     * Shown before the lookup and save requests and hidden in both their callbacks; the list fetch
     * runs without it.
     */
    ViewDialog viewDialog;
    TextView header_title;
    ImageView aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_my_bank_cards);

        //check if user logged in before
        new Helper().checkUserIsLogin(getApplicationContext());

        /**  .........About us page ......... **/
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());


        // change activity title
        header_title = findViewById(R.id.header_title);
        header_title.setText("کارت های بانکی من");

        // create loading dialog to show to user while requests are running
        viewDialog = new ViewDialog(this);

        // linearLayout
        cartSahebHesabLNR = findViewById(R.id.cartSahebHesabLNR);

        cartSahebHesab = findViewById(R.id.cartSahebHesab);

        // linearLayout
        cartShabNumberLNR = findViewById(R.id.cartShabNumberLNR);

        cartShabNumber = findViewById(R.id.cartShabNumber);

        // linearLayout
        cartBankNameLNR = findViewById(R.id.cartBankNameLNR);

        cartBankName = findViewById(R.id.cartBankName);

        // edittext for get user's cart number
        cartNumber = findViewById(R.id.cartNumber);

        message = findViewById(R.id.message);
        // Its click listener is attached only inside a successful lookup response, so it carries
        // that lookup's data.
        btnApproveCartData= findViewById(R.id.btnApproveCartData);

        /**
         * call recycler view and retrofit for get user's cart numbers
         * **/
        rvBankCards = findViewById(R.id.rvBanksCard);
        // add data to recycle view by class UserBankCards
        adapter = new BankCardsAdapter(getBaseContext(),userBankCards);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        rvBankCards.setLayoutManager(mLayoutManager);
        rvBankCards.setItemAnimator(new DefaultItemAnimator());

        // Attached with the empty list, so the card list stays blank until getAllUserBankCards
        // gets a response.
        rvBankCards.setAdapter(adapter);


//get user cart bank data
        btnGetCartData = findViewById(R.id.btnGetCartData);
        // Each press resets the result area, then either starts a lookup or shows the red prompt.
        btnGetCartData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every press so an earlier empty input does not block a later valid one.
                flag = false;
                // first clear all text and flag fields of errore
                message.setText("");
                // Hiding the rows here also means that if the lookup fails or returns an error
                // they stay hidden.
                cartSahebHesabLNR.setVisibility(View.GONE);
                cartShabNumberLNR.setVisibility(View.GONE);
                cartBankNameLNR.setVisibility(View.GONE);

                btnApproveCartData.setVisibility(View.GONE);


                // check if fields are empty not send any request to server
                if (TextUtils.isEmpty(cartNumber.getText().toString())) {
                    flag = true;
                }

                //send  request to server for get data if not flag == true
                if (!flag) {
                    message.setText("");
                    getBankCartData(cartNumber.getText().toString());
                }
                // if flag true jump to else
                else {
                    message.setTextColor(Color.RED);
                    message.setText("طالاعات فوق را تکمیل کنید");
                }


            }
        });



        //bottom bar action
        bottomNavigationView =
                findViewById(R.id.bottom_navigation);
        //select current page
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        // Each tab starts its screen from the base context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed; this screen stays open under the new one.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.page_1:
                        Intent intentHome = new Intent(getBaseContext(), MainActivity.class);
                        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentHome);
                        break;
                    case R.id.page_2:

                        Intent intentList = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intentList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentList);
                        break;
                    case R.id.page_3:

                        Intent intentBlog = new Intent(getBaseContext(), BlogActivity.class);
                        intentBlog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentBlog);
                        break;
                    // page_4 is the tab preselected for this screen, and tapping it opens
                    // LoginForm.
                    case R.id.page_4:

                        Intent intentLogin = new Intent(getBaseContext(), LoginForm.class);
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentLogin);
                        break;
                    case R.id.page_5:

                        Intent intentShop = new Intent(getBaseContext(), MainShop.class);
                        intentShop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentShop);
                        break;


                }
                // Returning true marks the tapped item as selected.
                return true;
            }
        });


        // get all user bank cards
        String user_id = Hawk.get("id", "").toString();
        // The value stored in Hawk under "id"; with none stored, "" is sent.
        getAllUserBankCards(user_id);
    }



    // call retrofit and get all user added bank cards
    public void getAllUserBankCards(String user_id) {

        PricesApiInterface pricesApiInterface = API.getClient().create(PricesApiInterface.class);
        Call<List<UserBankCards>> call = pricesApiInterface.getUserBankCardsList(user_id);
        call.enqueue(new Callback<List<UserBankCards>>() {
            @Override
            public void onResponse(Call<List<UserBankCards>> call, Response<List<UserBankCards>> response) {
                // Retrofit gives a null body for non-2xx replies; those are wrapped in an
                // HttpException and routed to onFailure, so the shown list stays as it was.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The field now points at the server's list, replacing the initial empty one.
                userBankCards = response.body();

                // Hands the fetched list to the adapter, which fills the RecyclerView.
                adapter.setBankCardsAdapterList(userBankCards);

            }
            @Override
            public void onFailure(Call<List<UserBankCards>> call, Throwable t) {


            }
        });
    }

    // call server and get bank data of the entered card number
    public void getBankCartData(final String cartNumber) {

        // display  loading dialog
        viewDialog.showDialog();

        PricesApiInterface pricesApiInterface = API.getClient().create(PricesApiInterface.class);
        Call<UserBankCartDataPojo> call = pricesApiInterface.getUserCartBankData(cartNumber);
        call.enqueue(new Callback<UserBankCartDataPojo>() {
            @Override
            public void onResponse(Call<UserBankCartDataPojo> call, final Response<UserBankCartDataPojo> response) {

                // The dialog is hidden before the null check so it closes on every path, including
                // the one forwarded to onFailure.
                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Only an explicit false from getError counts as success; any other answer goes to
                // the error branch.
                if (response.body().getError() == false) {

                    cartSahebHesabLNR.setVisibility(View.VISIBLE);
                    cartShabNumberLNR.setVisibility(View.VISIBLE);
                    cartBankNameLNR.setVisibility(View.VISIBLE);

                    cartSahebHesab.setText(response.body().getCardOwner());

                    if (response.body().getShabaNo()!=null) {
                        // Only the first six characters are shown, followed by "***"; for example
                        // a ShabaNo of ABCDEF7890 displays as ABCDEF***.
                        cartShabNumber.setText(response.body().getShabaNo().substring(0, 6) + "***");
                    }else {
                        // A fixed placeholder is shown when the server sends no ShabaNo; the same
                        // is done for a missing bank name below.
                        cartShabNumber.setText("یافت نشد");
                    }

                    if (response.body().getBankName()!=null) {
                        cartBankName.setText(response.body().getBankName());
                    }else {
                        cartBankName.setText("یافت نشد");
                    }


                    message.setTextColor(Color.BLUE);
                    message.setText("اطلاعات حساب شما به شرح فوق میباشد");

                    // make add user cart to bank cards button visible
                    btnApproveCartData.setVisibility(View.VISIBLE);

                    // instalize card_owener name for register on server
                    final String cart_owner = response.body().getCardOwner();
                    // A new listener replaces the old one on each successful lookup, so approve
                    // always saves the latest lookup's response.
                    btnApproveCartData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // clear message test
                            message.setText("");
                            // The user id is read from Hawk again at click time, and the full
                            // ShabaNo, deposit and bank name come from the captured response, not
                            // from the shortened or placeholder text on screen.
                            addUserCartBankToDB(Hawk.get("id", "").toString(),cartNumber,cart_owner,response.body().getShabaNo(),response.body().getDeposit(),response.body().getBankName());

                        }
                    });

                } else {

                    // The rows stay hidden here because the click handler cleared them before the
                    // request.
                    message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));


                }
            }

            // On failure the dialog is closed and the error shown. The earlier results stay hidden.
            @Override
            public void onFailure(Call<UserBankCartDataPojo> call, Throwable t) {
                // disable loading dialog
                viewDialog.hideDialog();
                message.setText(t.toString());


            }
        });

    }


    // add current user's cart bank number to database
    public void addUserCartBankToDB(String user_id,String cart_number,String cart_owner,String shaba_number,String deposit_number,String bank_name){


        // display  loading dialog
        viewDialog.showDialog();

        PricesApiInterface pricesApiInterface = API.getClient().create(PricesApiInterface.class);
        // All six values go to the server in one request; the result is reported only as an error
        // flag and message.
        Call<ServerErrorPojo> call = pricesApiInterface.addSomeCartBanksToDB(user_id,cart_number,cart_owner,shaba_number,deposit_number,bank_name);

        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {

                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // As in the lookup, only an explicit false from getError counts as a successful
                // save.
                if (response.body().getError() == false) {


                    message.setTextColor(Color.BLUE);
                    message.setText("اطلاعات بانکی شما با موفقیت ذخیره شد");

                    //hide button approve user cart data after saved into database
                    btnApproveCartData.setVisibility(View.GONE);
                    // list the saved card with the others
                    getAllUserBankCards(user_id);




                }else {

                    // On a server error the approve button stays visible, so the user can press it
                    // again with the same data.
                    message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));

                }

            }

            @Override
            public void onFailure(Call<ServerErrorPojo> call, Throwable t) {

                viewDialog.hideDialog();

                // The approve button is left visible here too, so the save can be retried.
                message.setText(t.toString());
            }
        });



    }







}
