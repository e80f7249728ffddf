/*
 * Lets a logged-in user look up a bank card number, check the owner, bank and shortened shaba
 * number the server returns, and then save those details to their profile. On creation it fetches
 * the user's profile and, depending on the card activation status, either prefills the card field
 * or locks it. The lookup button checks the input and calls getBankCartData. A successful reply
 * reveals the result rows and wires the approve button to addUserCartBankToDB with the looked-up
 * values. The two lookup and save calls show the shared ViewDialog while they are pending and
 * write their errors into the message view.
 */
package calnevel.net.Bankcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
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
import calnevel.net.User.UserProfileDataPojo;
import calnevel.net.ViewDialog;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserBankCartActivity extends AppCompatActivity {

    TextView header_title;
    EditText cartNumber;
    TextView cartSahebHesab, cartShabNumber, cartBankName, message;
    LinearLayout cartSahebHesabLNR, cartShabNumberLNR, cartBankNameLNR;
    Button btnGetCartData, btnApproveCartData;
    /**
     * Reset on each click; it becomes true when the card field is empty, and that blocks the
     * lookup.
     */
    Boolean flag;
    ViewDialog viewDialog;
    BottomNavigationView bottomNavigationView;
    ImageView aboutUs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_cart);


        //chekk if user alredy has setup bank and active cart
        checkStatusOfBoxes(Hawk.get("id", "").toString());


        //check user is login
        new Helper().checkUserIsLogin(getApplicationContext());

        //ABOUT US
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());


        //HEADER TITLE
        header_title = findViewById(R.id.header_title);
        header_title.setText("کارت بانکی");


        //initial dialog
        viewDialog = new ViewDialog(UserBankCartActivity.this);


        //finding view
        cartSahebHesabLNR = findViewById(R.id.cartSahebHesabLNR);
        cartSahebHesab = findViewById(R.id.cartSahebHesab);
        cartShabNumberLNR = findViewById(R.id.cartShabNumberLNR);
        cartShabNumber = findViewById(R.id.cartShabNumber);
        cartBankNameLNR = findViewById(R.id.cartBankNameLNR);
        cartBankName = findViewById(R.id.cartBankName);
        cartNumber = findViewById(R.id.cartNumber);
        message = findViewById(R.id.message);
        btnApproveCartData = findViewById(R.id.btnApproveCartData);


        //EVENT ON BUTTON GET CART DATA ADD EVENT LISTENER
        btnGetCartData = findViewById(R.id.btnGetCartData);
        btnGetCartData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before each lookup the result rows and the approve button are hidden, so an
                // earlier card's details are not left next to a new number.
                flag = false;
                message.setText("");
                cartSahebHesabLNR.setVisibility(View.GONE);
                cartShabNumberLNR.setVisibility(View.GONE);
                cartBankNameLNR.setVisibility(View.GONE);
                btnApproveCartData.setVisibility(View.GONE);

                // Only emptiness is checked; any other text, including spaces, is sent to the
                // server as typed.
                if (TextUtils.isEmpty(cartNumber.getText().toString())) {

                    flag = true;

                }

                if (flag == false) {
                    message.setText("");
                    getBankCartData(cartNumber.getText().toString());

                } else {

                    // Red text asks the user to fill in the field, and no request is made.
                    message.setTextColor(Color.RED);
                    message.setText("طالاعات فوق را تکمیل کنید");

                }
            }
        });


        //bottom menu
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks this screen's tab as current before the listener is attached, so this initial
        // selection does not launch any screen.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                // Each tab starts its screen from the base context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is set; the current tab page_4 opens LoginForm.
                switch (menuItem.getItemId()) {
                    case R.id.page_1:
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;

                    case R.id.page_2:
                        Intent intent2 = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent2);
                        break;

                    case R.id.page_3:
                        Intent intent3 = new Intent(getBaseContext(), BlogActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent3);
                        break;

                    case R.id.page_4:
                        Intent intent4 = new Intent(getBaseContext(), LoginForm.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent4);
                        break;
                    case R.id.page_5:
                        Intent intent5 = new Intent(getBaseContext(), MainShop.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent5);
                        break;

                }
                // Returning true lets the tapped item show as selected.
                return true;
            }
        });

    }


    //get cart bank data from api
    public void getBankCartData(String cartNumber) {
        // Both callbacks hide the dialog first, so it closes on success, on a server error and on
        // a network failure.
        viewDialog.showDialog();
        API.getClient()
                .create(PricesApiInterface.class)
                .getUserCartBankData(cartNumber)
                .enqueue(new Callback<UserBankCartDataPojo>() {
                    @Override
                    public void onResponse(Call<UserBankCartDataPojo> call, Response<UserBankCartDataPojo> response) {

                        viewDialog.hideDialog();
                        // A missing body, such as one from a non-2xx status, is passed to
                        // onFailure as an HttpException, so it gets the same dialog handling and
                        // error text as a network failure.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        // The server's error flag being false means the lookup succeeded and the
                        // detail fields can be shown.
                        if (response.body().getError() == false) {
                            cartSahebHesabLNR.setVisibility(View.VISIBLE);
                            cartShabNumberLNR.setVisibility(View.VISIBLE);
                            cartBankNameLNR.setVisibility(View.VISIBLE);
                            cartSahebHesab.setText(response.body().getCardOwner());

                            if (response.body().getShabaNo() != null) {
                                // Only the first six characters are shown, followed by ***; for
                                // example, "AB1234567890" is displayed as "AB1234***".
                                cartShabNumber.setText(response.body().getShabaNo().substring(0, 6) + "***");
                            } else {

                                // A fixed fallback text is shown when the reply has no shaba
                                // number; the bank name below is handled the same way.
                                cartShabNumber.setText("یافت نشد");
                            }

                            if (response.body().getBankName() != null) {
                                cartBankName.setText(response.body().getBankName());
                            } else {
                                cartBankName.setText("یافت نشد");
                            }

                            message.setTextColor(Color.BLUE);
                            message.setText("اطلاعات حساب شما به شرح فوق میباشد");
                            btnApproveCartData.setVisibility(View.VISIBLE);

                            //GETTING CART CARD OWNER
                            String cart_owner = response.body().getCardOwner();

                            //EVENT ON BUTTON APROVE CART NUMBER ADD EVENT LISTENER
                            btnApproveCartData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    message.setText("");
                                    addUserCartBankToDB(
                                            Hawk.get("id", "").toString(),
                                            cartNumber,
                                            cart_owner,
                                            response.body().getShabaNo(),
                                            response.body().getDeposit(),
                                            response.body().getBankName()
                                    );

                                }
                            });

                        } else {
                            // When the server reports an error, its message is shown after passing
                            // through Helper.checkErroreMessage.
                            message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));

                        }

                    }

                    @Override
                    public void onFailure(Call<UserBankCartDataPojo> call, Throwable t) {
                        viewDialog.hideDialog();
                        // Shows the throwable's toString(), which for a missing body is the
                        // HttpException's description.
                        message.setText(t.toString());

                    }
                });
    }

    //adding user bank cart data
    public void addUserCartBankToDB(String userId, String cartNumber, String cartOwner, String shabaNo, String deposit, String bankName) {

        // Sends the stored user id together with the looked-up values; the user id falls back to
        // an empty string when nothing is stored under "id".
        viewDialog.showDialog();

        API.getClient()
                .create(PricesApiInterface.class)
                .addCartBankToDB(userId, cartNumber, cartOwner, shabaNo, deposit, bankName)
                .enqueue(new Callback<ServerErrorPojo>() {
                    @Override
                    public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {

                        viewDialog.hideDialog();
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().getError() == false) {

                            message.setTextColor(Color.BLUE);
                            message.setText("اطلاعات بانکی شما با موفقیت ذخیره شد");
                            // Hiding the button on success stops the same reply from being
                            // submitted again, while the card field stays editable for another
                            // lookup.
                            btnApproveCartData.setVisibility(View.GONE);

                        } else {
                            // Server-side errors are shown in the message view and the approve
                            // button stays visible, so the user can retry.
                            message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));

                        }
                    }

                    @Override
                    public void onFailure(Call<ServerErrorPojo> call, Throwable t) {

                        viewDialog.hideDialog();
                        message.setText(t.toString());

                    }
                });
    }


    /**
     * Fetches the user's profile and applies the card activation status. A status of "2" prefills
     * the card number but leaves it editable. A status of "1" prefills and locks the field, hides
     * the lookup button, fills the owner, bank and shaba rows from the profile and shows a green
     * message. Any other value, or a missing body, changes nothing.
     */
    public void checkStatusOfBoxes(String userId) {

        API.getClient()
                .create(PricesApiInterface.class)
                .getUserProfileAllFields(userId)
                .enqueue(new Callback<UserProfileDataPojo>() {
                    @Override
                    public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {
                        if (response.body() != null) {

                            //CHECK ACTIVATION OF CART NO
                            if (String.valueOf(response.body().getCartNoActive()).equals("2")) {
                                cartNumber.setText(response.body().getCartNo());
                            }


                            //CHECK ACTIVATION OF CART NO
                            if (String.valueOf(response.body().getCartNoActive()).equals("1")) {
                                cartNumber.setText(response.body().getCartNo());
                                Helper.disableEditText(cartNumber);
                                btnGetCartData.setVisibility(View.GONE);
                                cartSahebHesab.setText(response.body().getOwnerName());
                                cartBankName.setText(response.body().getBankName());
                                cartShabNumber.setText(response.body().getShaba());
                                message.setTextColor(getResources().getColor(R.color.main_green_color));
                                message.setText("کارت بانکی شما توسط شرکت نمونه تایید شده است");

                            }


                        }
                    }

                    // Failures are ignored, and the screen stays in its default, editable state.
                    @Override
                    public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {

                    }
                });

    }
}
