/*
 * Serves as the account hub. It shows the verification state of five profile items, links those
 * items and several other account pages to their screens, and offers logout. onCreate starts Hawk
 * first, since the stored "id" keys both server requests and the account line. checkStatusOfBoxes
 * fetches the profile fields and hands each status to changeStatusTextViewsFlag, which paints the
 * matching flag label. The plan B row starts hidden, and planbCheckStatus reveals it only after
 * its own request succeeds. Both answers arrive on the main thread after onCreate has bound every
 * view.
 */
package calnevel.net.User;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.Bankcart.UserBankCartActivity;
import calnevel.net.Bankcart.UserMyBankCards;
import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.MainActivity;
import calnevel.net.Policy;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.Wallets.WalletsActivity;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserProfileDashboard extends AppCompatActivity  {
    /**
     * Each layout opens the screen for one profile item or account page; planBLnr is the only one
     * whose visibility changes at run time.
     */
    LinearLayout personalInformation,bankCardInformation,selfiImage,phoneNumberSabet,phoneNumber,policyLnr,myBankCardsLnr,walletsLnr,planBLnr;
    TextView btnLogout;
    TextView header_title;
    BottomNavigationView bottomNavigationView;
    /**
     * These flag labels are filled by changeStatusTextViewsFlag. Each keeps its layout text until
     * the status response arrives, and keeps it for good if that request fails.
     */
    TextView bankCardInformationFlag,personalInformationFlag,selfiImageFlag,phoneNumberSabetFlag,phoneNumberFlag;
    ImageView aboutUs;
    TextView yourID,learnHowToUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_dashboard);
        // Hawk is initialised before any Hawk.get in this activity. A missing "id" (logged out) is
        // read as "".
        Hawk.init(getBaseContext()).build();
        new Helper().checkUserIsLogin(getApplicationContext());
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());
        // The status request starts before the flag labels are bound below. Its callback runs only
        // after onCreate returns, when every flag field is already set.
        checkStatusOfBoxes(Hawk.get("id", ""));

        learnHowToUse = findViewById(R.id.learnHowToUse);
        // Each row starts its screen from this activity without finishing it, so back returns to
        // the dashboard.
        learnHowToUse.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserProfileDashboard.this,HowToUseApp.class);
                startActivity(intent);

            }
        });

        phoneNumberSabetFlag = findViewById(R.id.phoneNumberSabetFlag);

        phoneNumberSabet = findViewById(R.id.phoneNumberSabet);
        phoneNumberSabet.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserProfileHomePhoneNumber.class);
                startActivity(intent);

            }
        });


        phoneNumberFlag = findViewById(R.id.phoneNumberFlag);
        phoneNumber = findViewById(R.id.phoneNumber);
        phoneNumber.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserProfileMobilePhoneNumber.class);
                startActivity(intent);

            }
        });


        personalInformationFlag = findViewById(R.id.personalInformationFlag);
        personalInformation = findViewById(R.id.personalInformation);
        personalInformation.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserProfilePI.class);
                startActivity(intent);

            }
        });

        bankCardInformationFlag = findViewById(R.id.bankCardInformationFlag);

        bankCardInformation = findViewById(R.id.bankCardInformation);
        bankCardInformation.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserBankCartActivity.class);
                startActivity(intent);

            }
        });


        selfiImageFlag = findViewById(R.id.selfiImageFlag);
        selfiImage = findViewById(R.id.selfiImage);
        selfiImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserProfileAxSelfi.class);
                startActivity(intent);

            }
        });


        header_title = findViewById(R.id.header_title);
        header_title.setText("داشبورد");

        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every value Hawk holds, including "id", before opening the login form, and
                // closes the dashboard so that back does not return to it.
                Hawk.deleteAll();
                Intent intent = new Intent(UserProfileDashboard.this, LoginForm.class);
                startActivity(intent);
                finish();
            }
        });


        policyLnr = findViewById(R.id.policyLnr);
        policyLnr.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, Policy.class);
                startActivity(intent);

            }
        });

        planBLnr = findViewById(R.id.planBLnr);
        // The row stays hidden until planbCheckStatus, called at the end of onCreate, gets a
        // usable answer. The click listener is set now so the row works as soon as it appears.
        planBLnr.setVisibility(View.GONE);
        planBLnr.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(UserProfileDashboard.this, UserProfilePlanBDirectories.class);
                startActivity(intent);


            }
        });

        myBankCardsLnr = findViewById(R.id.myBankCardsLnr);
        myBankCardsLnr.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, UserMyBankCards.class);
                startActivity(intent);

            }
        });

        walletsLnr = findViewById(R.id.walletsLnr);
        walletsLnr.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileDashboard.this, WalletsActivity.class);
                startActivity(intent);

            }
        });
        yourID = findViewById(R.id.yourID);
        // Only the id is read with "" as its default; user_login and userlevel are read without a
        // default.
        yourID.setText("آی دی حساب کاربری شما در صرافی نمونه: "+Hawk.get("id", "") +" \nنام کاربری: "+Hawk.get("user_login")+" | کاربر "+Hawk.get("userlevel"));


        /// footer ////////
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The item is selected before the listener exists, so marking it here launches nothing.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                // Every target is started from the base context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK. Picking this section's own item opens LoginForm, and
                // returning true marks the tapped item as selected.
                switch (item.getItemId()) {
                    case R.id.page_4:{
                        intent = new Intent(getBaseContext(), LoginForm.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_1:{
                        intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_3:{
                        intent = new Intent(getBaseContext(), BlogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_2:{
                        intent = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                    case R.id.page_5:{
                        intent = new Intent(getBaseContext(), MainShop.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    }
                }
                return true;
            }
        });
        // Called last, after planBLnr has been bound and hidden, so its callback can only move the
        // row from GONE to VISIBLE.
        planbCheckStatus();
    }
    /**
     * Requests all profile fields for the given id through the shared client and updates the five
     * flags from the answer. No progress dialog is shown.
     */
    public void checkStatusOfBoxes(String id) {


        PricesApiInterface apiService =
                API.getClient().create(PricesApiInterface.class);

        Call<UserProfileDataPojo> call = apiService.getUserProfileAllFields(
                id);

        call.enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {
                if (response.body() != null  ) {
                    // String.valueOf turns each field into text, so a null field becomes "null".
                    // The pairs are selfie, bank card, national code for the personal-information
                    // row, mobile phone, and home phone.
                    changeStatusTextViewsFlag(String.valueOf(response.body().getSelfiActive()),selfiImageFlag);
                    changeStatusTextViewsFlag(String.valueOf(response.body().getCartNoActive()),bankCardInformationFlag);
                    changeStatusTextViewsFlag(String.valueOf(response.body().getUserNationalCodeActive()),personalInformationFlag);
                    changeStatusTextViewsFlag(String.valueOf(response.body().getMobileActive()),phoneNumberFlag);
                    changeStatusTextViewsFlag(String.valueOf(response.body().getTelActive()),phoneNumberSabetFlag);




                }


            }

            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {
                // A failure is only logged under the tag "dtm"; the user sees no error and the
                // flags keep their layout text.
                Log.i("dtm",t.toString());
            }
        });


    }

    /**
     * Maps a status string to a label style. "1" gives a green background with the approved text,
     * and "2" sets only the waiting text. "0" and every other value give a red background with
     * white text. Example: a null selfie status arrives as "null" and ends in the red default
     * branch.
     */
    public void changeStatusTextViewsFlag(String status, TextView selected){
        // The text "null" becomes an empty string; either value falls to the default branch, so
        // the label looks the same as for "0".
        if(status=="null"){status="";}
        switch (status) {
            case "1":
            {
                selected.setBackgroundColor(Color.GREEN);
                selected.setText("تایید شده");
                break;
            }
            case "0":
            {
                selected.setBackgroundColor(Color.RED);
                selected.setTextColor(Color.WHITE);
                selected.setText("نیاز به اصلاح");
                break;
            }
            // No color is set in this branch, so the label keeps whatever background and text
            // colors it already has; only the text changes.
            case "2":
            {

                selected.setText("منتظر تایید مدیر");
                break;
            }
            default:
            {
                selected.setBackgroundColor(Color.RED);
                selected.setTextColor(Color.WHITE);
                selected.setText("نیاز به اصلاح");
                break;
            }

        }

    }

    /**
     * Fetches plan B directories for the stored id with "1" as the second argument. The row
     * becomes visible only when the last list element reports no error. An empty list, an HTTP
     * error status or a failed request leaves it hidden.
     */
    public void planbCheckStatus(){

        PricesApiInterface apiService =
                API.getClient().create(PricesApiInterface.class);
        // The stored id is read with "" as its default, so a logged-out user still sends the
        // request, with an empty id.
        Call<List<PlanbItemsPojo>> callPlanBArray = apiService.getPlanBDirectories(Hawk.get("id", ""),"1");
        callPlanBArray.enqueue(new Callback<List<PlanbItemsPojo>>() {
            @Override
            public void onResponse(Call<List<PlanbItemsPojo>> call, Response<List<PlanbItemsPojo>> response) {
                // A missing body, as with an HTTP error status, is wrapped in an HttpException and
                // handed to onFailure, which does nothing.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // isEmpty is tested first, so size()-1 is never -1. Example: with three elements
                // where only the last reports no error, the row appears even though the first two
                // report errors.
                if(!response.body().isEmpty() && !response.body().get(response.body().size()-1).getError()){
                    planBLnr.setVisibility(View.VISIBLE);
                }

            }

            // Failures are silent; nothing is logged, and planBLnr keeps the GONE state set in
            // onCreate.
            @Override
            public void onFailure(Call<List<PlanbItemsPojo>> call, Throwable t) {

            }
        });

    }

}
