/*
 * Screen where a logged-in user enters personal details for identity checking and then confirms
 * them with a code from the server. On open it fetches the saved profile and, depending on its
 * active-status value, fills the form and may lock it. The user then moves through three enqueued
 * requests in order. Submitting the form reveals the verification-request button, that request
 * reveals the code box when the server reports a code was sent, and the code button posts the
 * typed code. Every request reads the user id from Hawk and reports results in the shared message
 * view.
 */
package calnevel.net.User;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import calnevel.net.ViewDialog;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserProfilePI extends AppCompatActivity {
    TextView birthdayText ,message , header_title;
    public Boolean flag = false;
    ImageView aboutUs;
    EditText firstname,lastname,fathername, user_national_code,phonenumberCode;
    RadioGroup gender;
    Button btnAddData,selectBirthdayBtn,btnRequestEhrazHoviyat,btnGetCode;
    /**
     * Holds the checked radio button id, or View.NO_ID when none is checked; it is read again on
     * each submit click.
     */
    int selectedGender;
    LinearLayout linearPhoneCodeReq;
    ViewDialog viewDialog;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_pi);
        viewDialog = new ViewDialog(this);
        new Helper().checkUserIsLogin(getApplicationContext());


        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());
        // This runs before the views below are looked up. It still works because the enqueued
        // callback is delivered on the main thread after onCreate returns, and by then every field
        // is assigned. A missing "id" (logged out) is read as "".
        checkStatusOfBoxes(Hawk.get("id", ""));

        header_title = findViewById(R.id.header_title);
        header_title.setText("اطلاعات شخصی");

        message = findViewById(R.id.message);
        birthdayText = findViewById(R.id.birthdayText);
        firstname = findViewById(R.id.firstname);
        lastname = findViewById(R.id.lastname);
        fathername = findViewById(R.id.fathername);
        user_national_code  = findViewById(R.id.user_national_code);
        phonenumberCode  = findViewById(R.id.phonenumberCode);
        gender = findViewById(R.id.gender);
        btnAddData = findViewById(R.id.btnAddData);
        selectBirthdayBtn = findViewById(R.id.selectBirthdayBtn);
        btnRequestEhrazHoviyat = findViewById(R.id.btnRequestEhrazHoviyat);
        btnGetCode = findViewById(R.id.btnGetCode);
        linearPhoneCodeReq= findViewById(R.id.linearPhoneCodeReq);

        // This button is made visible by a successful submit in addPIToDatabaseServer, and it
        // starts the server-side check that may send a code.
        btnRequestEhrazHoviyat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barresiEhrazHoviyat(Hawk.get("id", ""));
            }
        });
        // Posts whatever is typed in the code box, including an empty string, together with the
        // stored user id.
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sentSMSEhrazHoviyatToDB(Hawk.get("id", ""),phonenumberCode.getText().toString());
            }
        });

        btnAddData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a change of choice after a rejected submit is picked up.
                selectedGender = gender.getCheckedRadioButtonId();
                // A gender id of View.NO_ID (-1) means no radio button is checked. A birthday still
                // showing "----/--/--" counts as no date picked.
                if(selectedGender == View.NO_ID || firstname.getText().toString().isEmpty() ||
                        lastname.getText().toString().isEmpty() ||
                        fathername.getText().toString().isEmpty() ||
                        user_national_code.getText().toString().isEmpty() ||
                        birthdayText.getText().toString().equals("----/--/--") ){
                    message.setText("مقادیر خالی وجود دارد");
                }else{
                    // The lookup is by the checked id inside the group, so it finds a button here
                    // because the check above has ruled out View.NO_ID.
                    RadioButton radioButton = gender.findViewById(selectedGender);
                    // Only a short code is rejected. Nine characters fail, while eleven or more
                    // pass to the server unchanged.
                    if(user_national_code.getText().toString().length() < 10)
                    {
                        message.setText("کد ملی شامل 10 رقم میباشد");
                    }else{
                        // The radio button's label picks the code sent to the server: the label
                        // خانم gives "2" and any other label gives "1", the same coding
                        // checkStatusOfBoxes reads back.
                        String gender = radioButton.getText().equals("خانم") ? "2" : "1";
                        // The text has the year/month/day shape written by the date picker, so
                        // date[0] is the year and date[2] the day. For "1370/1/12" the call gets
                        // day "12", month "1" and year "1370".
                        String[] date = birthdayText.getText().toString().split("/");
                        addPIToDatabaseServer(Hawk.get("id", ""),firstname.getText().toString(),
                                lastname.getText().toString(), fathername.getText().toString(),
                                user_national_code.getText().toString(), gender, date[2], date[1], date[0]);
                    }

                }

            }
        });
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The profile tab is marked before the listener is attached, so this initial selection
        // does not start LoginForm.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        // Each tab starts its activity from the base context, which is not an
                        // Activity, so every intent sets FLAG_ACTIVITY_NEW_TASK; this screen is
                        // not finished when another tab opens.
                        switch (item.getItemId()) {
                            case R.id.page_1:

                                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(intent1);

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


        selectBirthdayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date in the Persian calendar.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The parts are not zero-padded,
                        // so the first month gives "1370/1/12" rather than "1370/01/12".
                        birthdayText.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
                    }
                }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                datePickerDialog.setThemeDark(true);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });
    }
    /**
     * Sends the form values to the server while the loading dialog is up; a callback hides it. On
     * success the submit button is hidden and btnRequestEhrazHoviyat is shown, which moves the
     * user to the next step. An error answer is shown in red after Helper maps the server's error
     * text.
     */
    public void addPIToDatabaseServer(String user_id, final String firstname, final String lastname, final String fathername, String user_national_code, String gender,String day, String month, String year) {
        viewDialog.showDialog();
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<ServerErrorPojo> call = apiService.addUserPIForEhrazHoviyat(user_id,firstname,lastname,fathername,user_national_code,gender,day,month,year);

        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {

                // A reply with no body, as Retrofit gives for a non-2xx status, is routed to
                // onFailure, so the dialog is hidden and the problem is shown in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Boolean error = response.body().getError();
                viewDialog.hideDialog();
                if(!error){

                    btnAddData.setVisibility(View.GONE);
                    message.setTextColor(Color.GREEN);
                    message.setText("اطلاعات شما با موفقیت ارسال شد");
                    btnRequestEhrazHoviyat.setVisibility(View.VISIBLE);

                }else{
                    message.setTextColor(Color.RED);
                    message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));

                }
            }

            @Override
            public void onFailure(Call<ServerErrorPojo> call, Throwable t) {
                viewDialog.hideDialog();
                // The text color is not reset, so it may still be green or red from an earlier
                // reply.
                message.setText(t.toString());

            }
        });
    }
    /**
     * Asks the server to start the check for this user. Only the exact reply text
     * OTP_CODE_SENDED_TO_USER opens the code box. Any other text, including a refusal, is mapped
     * by Helper and shown in the main green color.
     */
    public void barresiEhrazHoviyat(String user_id) {
        viewDialog.showDialog();
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<ServerErrorPojo> call = apiService.barresyEhrazHoviyat(user_id);

        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {

                // The dialog is hidden before the null check. On a missing body onFailure hides it
                // a second time.
                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if("OTP_CODE_SENDED_TO_USER".equals(response.body().getErrorMessage())){
                    // Code was sent to the user; show the code entry box
                    linearPhoneCodeReq.setVisibility(View.VISIBLE);
                    message.setText("");
                }
                else{
                    message.setTextColor(getResources().getColor(R.color.main_green_color));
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
     * Posts the typed code. Whatever the server answers is mapped by Helper and shown in green.
     * The code box stays open, so the button can be pressed again.
     */
    public void sentSMSEhrazHoviyatToDB(String user_id, String smsCode) {
        viewDialog.showDialog();
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<ServerErrorPojo> call = apiService.checkEhrazHoviyatSMSCode(user_id,smsCode);

        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {

                viewDialog.hideDialog();
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                message.setTextColor(getResources().getColor(R.color.main_green_color));
                message.setText(Helper.checkErroreMessage(response.body().getErrorMessage()));


            }

            @Override
            public void onFailure(Call<ServerErrorPojo> call, Throwable t) {
                viewDialog.hideDialog();
                message.setText(t.toString());

            }
        });
    }
    /**
     * Loads the saved profile without showing the loading dialog. The active flag is compared as
     * text through String.valueOf, so the checks below match whether the getter returns a number
     * or a string. A value other than "1" or "2", or an empty body, leaves the form as laid out.
     */
    public void checkStatusOfBoxes(String user_id) {

        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        Call<UserProfileDataPojo> call = apiService.getUserProfileAllFields(user_id);

        call.enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {

                if(response.body() != null){

                    // "1" fills the form, hides the submit and date buttons and disables the four
                    // text fields, so the details cannot be sent again.
                    if(String.valueOf(response.body().getUserNationalCodeActive()).equals("1")){

                        message.setTextColor(getResources().getColor(R.color.main_green_color));
                        message.setText("اطلاعات حساب شما توسط شرکت نمونه مورد تایید میباشد");
                        // user.getusernatinalcode active
                        btnAddData.setVisibility(View.GONE);
                        selectBirthdayBtn.setVisibility(View.GONE);
                        firstname.setText(response.body().getFirstname());
                        lastname.setText(response.body().getLastname());
                        fathername.setText(response.body().getFathername());
                        user_national_code.setText(response.body().getUserNationalCode());
                        birthdayText.setText(response.body().getBirthday());
                        // Gender "1" checks the male button and any other value checks the female
                        // one.
                        if (response.body().getGender().equals("1")) {
                            gender.check(R.id.genderMale);
                        } else {
                            gender.check(R.id.genderFamle);
                        }
                        Helper.disableEditText(firstname);
                        Helper.disableEditText(lastname);
                        Helper.disableEditText(fathername);
                        Helper.disableEditText(user_national_code);

                    }
                    // "2" fills the same fields but leaves every control editable and every button
                    // as laid out.
                    if(String.valueOf(response.body().getUserNationalCodeActive()).equals("2")){
                        firstname.setText(response.body().getFirstname());
                        lastname.setText(response.body().getLastname());
                        fathername.setText(response.body().getFathername());
                        user_national_code.setText(response.body().getUserNationalCode());
                        birthdayText.setText(response.body().getBirthday());
                        if (response.body().getGender().equals("1")) {
                            gender.check(R.id.genderMale);
                        } else {
                            gender.check(R.id.genderFamle);
                        }


                    }

                }


            }

            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {
                // This is the only place the profile fetch reports a problem; the form stays blank
                // and editable.
                message.setText(t.toString());

            }
        });
    }

}
