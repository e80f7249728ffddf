/*
 * Walks a logged-in user through registering and verifying a landline number with the server,
 * using the user id stored in Hawk under "id". onCreate first fetches the profile to prefill or
 * lock the number, then wires two buttons. The first button saves the number; on success the chain
 * reveals the code box and asks the server to send a code, and an "ok" reply reveals the second
 * button, which submits the typed code. Each step runs asynchronously through Retrofit, shows the
 * progress dialog while waiting, and reports server errors in the alert text.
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

public class UserProfileHomePhoneNumber extends AppCompatActivity {

    TextView header_title,alert;
    ImageView aboutUs;
    Button btnGetCode,btnCheckPhoneNumber,btnGetCodeAddToDB;

    EditText phonenumber,phonenumberCode;

    ViewDialog viewDialog;

    LinearLayout linearPhoneCodeReq;

    public Boolean  flag = false;

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_home_phone_number);


        // Runs before the views below are looked up. This works only because Retrofit delivers the
        // callback on the main thread after onCreate has returned. A missing "id" (logged out) is
        // read as "", so the login check below still runs.
        checkStatusOfBoxes(Hawk.get("id", ""));

        new Helper().checkUserIsLogin(getApplicationContext());

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        header_title = findViewById(R.id.header_title);
        header_title.setText("بررسی شماره تماس ثابت");


        alert=findViewById(R.id.alert);

        phonenumber=findViewById(R.id.phonenumber);
        phonenumberCode=findViewById(R.id.phonenumberCode);

        linearPhoneCodeReq=findViewById(R.id.linearPhoneCodeReq);



        btnGetCode=findViewById(R.id.btnGetCode);
        btnCheckPhoneNumber=findViewById(R.id.btnCheckPhoneNumber);
        btnGetCodeAddToDB=findViewById(R.id.btnGetCodeAddToDB);


        viewDialog = new ViewDialog(this);


        // Both the code entry area and the submit-code button start hidden, so a code can only be
        // submitted after the number is saved and a code is requested; only the callbacks below
        // make them visible.
        linearPhoneCodeReq.setVisibility(View.GONE);
        btnGetCodeAddToDB.setVisibility(View.GONE);



        btnCheckPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read from Hawk at click time, so a login or logout after onCreate is
                // reflected; the typed number is sent without any local check.
                addUserHomeNumberToDB(Hawk.get("id", ""),phonenumber.getText().toString());
            }
        });

        btnGetCodeAddToDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkRequestedCodeAddToDB(Hawk.get("id", ""),phonenumberCode.getText().toString());
            }
        });


        bottomNavigationView=findViewById(R.id.bottom_navigation);
        // The section is selected before the listener is attached, so it is highlighted without
        // firing the listener, which would otherwise start LoginForm at once.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){

                    case R.id.page_1:

                        Intent intentPage0=new Intent(getBaseContext(),MainActivity.class);
                        // getBaseContext is not an Activity, and starting an activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intentPage0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentPage0);
                        break;

                    case R.id.page_2:

                        Intent intentPage1=new Intent(getBaseContext(),UserDashboardTransaction.class);
                        intentPage1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentPage1);
                        break;

                    case R.id.page_3:

                        Intent intentPage2=new Intent(getBaseContext(),BlogActivity.class);
                        intentPage2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentPage2);
                        break;

                    case R.id.page_4:

                        Intent intentPage4=new Intent(getBaseContext(),LoginForm.class);
                        intentPage4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentPage4);
                        break;


                    case R.id.page_5:

                        Intent intentPage5=new Intent(getBaseContext(),MainShop.class);
                        intentPage5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentPage5);
                        break;


                }

                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });


    }

    /**
     * Step 1 saves the number. Every path hides the progress dialog, and a network failure or an
     * HTTP error status leaves the alert text unchanged.
     */
    public void addUserHomeNumberToDB(String id, String phone){

        viewDialog.showDialog();
        PricesApiInterface apiService=API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.addUserHomeNumberToDB(id,phone);

        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                viewDialog.hideDialog();
                // Retrofit leaves the body null for a non-2xx response or an empty body. Those
                // cases are routed into onFailure wrapped in an HttpException, and here onFailure
                // only hides the dialog again.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().getError()==false){
                    linearPhoneCodeReq.setVisibility(View.VISIBLE);

                    // number saved; ask the server to send the verification code
                    checkHomeNumberRequestCode(Hawk.get("id").toString());

                    // Clears any error left by an earlier failed attempt.
                    alert.setText("");


                }else {

                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));

                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

                viewDialog.hideDialog();
            }
        });

    }

    public void checkHomeNumberRequestCode(String id){

        viewDialog.showDialog();
        PricesApiInterface apiService=API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.checkHomeNumberRequestCode(id);

        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // This endpoint is judged by its result string rather than the error flag. Only an
                // exact "ok" reveals the submit-code button, so a failed code request leaves the
                // user unable to submit a code.
                if(response.body().getResult().equals("ok")){

                    btnGetCodeAddToDB.setVisibility(View.VISIBLE);

                }else {

                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));

                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

                viewDialog.hideDialog();
                // Unlike the other two calls, this one shows failures as raw exception text. For
                // example, a null body from a 500 response appears as "retrofit2.HttpException:
                // HTTP 500" followed by the status message.
                alert.setText(t.toString());
            }
        });

    }

    public void checkRequestedCodeAddToDB(String id,String code){
        viewDialog.showDialog();
        PricesApiInterface apiService=API.getClient().create(PricesApiInterface.class);

        Call<MyResponse> call = apiService.checkHomeNumberRequestCodeAddToDB(id,code);

        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if(response.body().getError()==false){

                    // Success shows a fixed confirmation but does not lock the form; locking
                    // happens only in checkStatusOfBoxes, when the profile reports tel_active "1".
                    alert.setText("شماره ثابت شما با موفقیت ثبت شد");
                    linearPhoneCodeReq.setVisibility(View.VISIBLE);

                }else {

                    alert.setText(Helper.checkErroreMessage(response.body().getError_message()));


                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {

                viewDialog.hideDialog();
            }
        });

    }

    /**
     * No progress dialog is shown, so the profile check runs silently while the user can already
     * type.
     */
    public void checkStatusOfBoxes(String id){

        PricesApiInterface apiService=API.getClient().create(PricesApiInterface.class);

        Call<UserProfileDataPojo> call = apiService.getUserProfileAllFields(id);

        call.enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {

                if(response.body()!=null) {

                    // "1": number already verified, "2": number submitted but not yet verified
                    if (String.valueOf(response.body().getTelActive()).equals("1")) {
                        phonenumber.setText(response.body().getTel());
                        // Locking the field and hiding the submit button stop a verified number
                        // from being submitted again; the alert turns green for the confirmation.
                        Helper.disableEditText(phonenumber);
                        btnCheckPhoneNumber.setVisibility(View.GONE);
                        alert.setTextColor(getResources().getColor(R.color.main_green_color));
                        alert.setText("تلفن ثابت شما توسط ارز مدرن تایید شده است");
                    }

                    if (String.valueOf(response.body().getTelActive()).equals("2")) {
                        // Only prefills the number: the field stays editable and the submit button
                        // stays visible, so the user can submit again and request a new code.
                        phonenumber.setText(response.body().getTel());

                    }

                }



            }

            // A failed profile fetch is ignored, leaving the form empty and editable as if no
            // number were on file.
            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {

            }
        });
    }


}
