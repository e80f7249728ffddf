/*
 * Drives a screen where a logged-in user submits a mobile number, receives a code and confirms it
 * through three chained server calls. On create it loads the profile: status "1" shows the number
 * locked with a confirmation message, while status "2" only prefills it. Submitting the number
 * calls addPhoneNumberToDB, whose "ok" result triggers checkRequestedCode and reveals the code
 * row. That call's "ok" result reveals the confirm button, which sends the typed code to
 * checkRequestedCodeAddToDB. Every step reads the user id from Hawk key "id" and reports through
 * the shared alert view and loading dialog.
 */
package calnevel.net.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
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
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.ViewDialog;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserProfileMobilePhoneNumber extends AppCompatActivity {


    ImageView aboutUs;
    EditText  phonenumber ,phonenumberCode  ;
    LinearLayout  linearPhoneCodeReq ;
    Button   btnGetCode ,btnCheckPhoneNumber , btnGetCodeAddToDB ;
    TextView alert,header_title;
    ViewDialog viewDialog ;
    public Boolean flag = false ;
    BottomNavigationView bottomNavigationView;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_mobile_number);
        new Helper().checkUserIsLogin(getApplicationContext());
        aboutUs    = findViewById(R.id.aboutUs);

        Helper.aboutUsFnc(aboutUs,getBaseContext());

        // The call is enqueued, so its callback arrives later on the main thread, after onCreate
        // returns. By then the views it touches, which are only assigned below, are already set.
        checkStatusOfBoxes(Hawk.get("id", ""));

        header_title = findViewById(R.id.header_title);
        header_title.setText("بررسی شماره تماس همراه") ;
        alert = findViewById(R.id.alert);
        phonenumber = findViewById(R.id.phonenumber);
        phonenumberCode = findViewById(R.id.phonenumberCode);
        linearPhoneCodeReq = findViewById(R.id.linearPhoneCodeReq);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnCheckPhoneNumber = findViewById(R.id.btnCheckPhoneNumber);
        btnGetCodeAddToDB = findViewById(R.id.btnGetCodeAddToDB);
        viewDialog = new ViewDialog(this);
        // The code row and confirm button start hidden and are revealed one at a time as each
        // server step answers "ok".
        linearPhoneCodeReq.setVisibility(View.GONE);
        btnGetCodeAddToDB.setVisibility(View.GONE);

        btnCheckPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from Hawk at click time, not cached, so it reflects whatever
                // is stored when the button is pressed ("" when none is).
                addPhoneNumberToDB(Hawk.get("id", ""),  phonenumber.getText().toString());
            }
        });

        btnGetCodeAddToDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRequestedCodeAddToDB(Hawk.get("id", "") , phonenumberCode.getText().toString());
            }
        });

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks this screen's tab as current. Tapping that tab again opens LoginForm rather than
        // staying here.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener (new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.page_1:
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        // The intent is started from the base context rather than the activity,
                        // and Android requires FLAG_ACTIVITY_NEW_TASK for a start from a
                        // non-activity context.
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
                // Returns true for every item id, including ids that match no case, so the tapped
                // item is always shown as selected.
                return true;
            }
        });
    }

    public void addPhoneNumberToDB(String userId , String number){
        // Each path through the callback below hides this dialog again: success, error body, empty
        // body and failure.
        viewDialog.showDialog();
        final PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.addUserNumberToDB(userId,number);
        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                viewDialog.hideDialog();
                if (response.body() == null) {
                    // An empty body, such as an HTTP error status, is sent down the failure path,
                    // so only the dialog is dismissed.
                    onFailure(call, new HttpException(response));
                    return;
                }
                String result =response.body().getResult();

                // Moving to the code request needs both a false error flag and a result of "ok".
                // An error-free reply with any other result changes nothing on screen.
                if (!response.body().getError())
                {
                    if (result.equals("ok")){
                        // The code request uses the id stored in Hawk, not the userId argument
                        // passed to this method.
                        checkRequestedCode(Hawk.get("id").toString());
                        linearPhoneCodeReq.setVisibility(View.VISIBLE);
                    }

                }else {
                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));

                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // A network failure or an HTTP error status only dismisses the dialog. No message
                // is shown, and the user can press the button again.
                viewDialog.hideDialog();
            }
        });
    }

    /**
     * The second step asks the server to send a verification code. Unlike the other two steps, it
     * checks only the result text and ignores the error flag.
     */
    public void checkRequestedCode(String userId ){
        viewDialog.showDialog();
        final PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.checkPhoneNumberRequestCode(userId);
        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                viewDialog.hideDialog();
                if (response.body() == null) {
                    // An empty body goes to onFailure below, which puts the exception text into
                    // the alert view.
                    onFailure(call, new HttpException(response));
                    return;
                }
                String result =   response.body().getResult();
                if (result.equals("ok"))
                {
                    // Showing the confirm button is the only way the user can reach
                    // checkRequestedCodeAddToDB.
                    btnGetCodeAddToDB.setVisibility(View.VISIBLE);
                }
                else {
                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));
                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                viewDialog.hideDialog();
                alert.setText(t.toString());
            }
        });
    }

    /**
     * The final step submits the typed code. Success here is judged by the error flag alone, and
     * the result text is not read.
     */
    public void checkRequestedCodeAddToDB(String userId , String code){
        viewDialog.showDialog();
        final PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.checkPhoneNumberRequestCodeAddToDB(userId,code);
        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!response.body().getError())
                {
                    alert.setText("شماره همراه شما با موفقیت ثبت شد");
                   // Both the code row and the confirm button are hidden again after success. The
                   // number field and its submit button stay as they were.
                   linearPhoneCodeReq.setVisibility(View.GONE);
                   btnGetCodeAddToDB.setVisibility(View.GONE);
                }
                else {
                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));
                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
               // A failure only dismisses the dialog, so the typed code stays in place for another
               // try.
               viewDialog.hideDialog();
            }
        });
    }
    /**
     * Sets the screen's starting state from the saved profile. No loading dialog is shown, and a
     * failed or empty reply leaves the default editable form untouched.
     */
    public void checkStatusOfBoxes(String userId){
        final PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<UserProfileDataPojo> call = apiService.getUserProfileAllFields(userId);
        call.enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {
                if (response.body() != null){

                // "1": the number is already verified, so it can no longer be edited
                if (String.valueOf (response.body().getMobileActive()).equals("1")){
                    phonenumber.setText(response.body().getMobile());
                    // Once the number is verified, the field is disabled and its submit button
                    // hidden, so none of the three steps can start from this screen.
                    Helper.disableEditText(phonenumber);
                    btnCheckPhoneNumber.setVisibility(View.GONE);
                    alert.setTextColor(getResources().getColor(R.color.main_green_color));
                    alert.setText("شماره همراه شما از طرف ارز مدرن تایید شده میباشد");

                }
                    // Status "2" only fills in the stored number. The field and its submit button
                    // stay usable, so the number can be sent again.
                    if (String.valueOf (response.body().getMobileActive()).equals("2")){
                        phonenumber.setText(response.body().getMobile());

                    }


                }

            }

            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {

            }
        });
    }



}
