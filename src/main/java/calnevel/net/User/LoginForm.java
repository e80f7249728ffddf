/*
 * Signs a user in against the server and keeps the session in Hawk key-value storage. onCreate
 * initialises Hawk and wires the views. It opens UserProfileDashboard at once when a stored login
 * and a non-empty id already exist. The login button clears every stored key, requires both
 * fields, then calls checkUserLogin. checkUserLogin sends the credentials through the Retrofit
 * interface from API.getClient() while a ViewDialog shows. On success it writes the keys that the
 * stored-login check reads on the next visit.
 */
package calnevel.net.User;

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

public class LoginForm extends AppCompatActivity {

    EditText username;
    EditText password;

    TextView loginAlert;
    TextView gotoDashboard;
    TextView header_title;
    TextView gotoRegisterForm;

    BottomNavigationView bottomNavigationView;
    Button btnLogin;
    ViewDialog viewDialog;

    ImageView aboutUs;

    /**
     * Recomputed on each tap of the login button. True means a field was empty, so no request is
     * sent.
     */
    public Boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_form);

        // Hawk must be initialised before any Hawk call below, including the contains checks a few
        // lines down.
        Hawk.init(getBaseContext()).build();

        header_title = findViewById(R.id.header_title);
        header_title.setText("ورود به حساب کاربری");

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        loginAlert = findViewById(R.id.loginAlert);
        gotoDashboard = findViewById(R.id.gotoDashboard);
        gotoRegisterForm = findViewById(R.id.gotoRegisterForm);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);

        viewDialog  = new ViewDialog(this);

        // All three checks must hold: both keys exist and the stored id is not the empty string.
        // The dashboard is started without finish(), so the rest of onCreate still runs and this
        // screen stays below it.
        if(Hawk.contains("login") && Hawk.contains("id") && (!"".equals(Hawk.get("id"))  )){
            /* Already logged in: open the dashboard */
            Intent dashboardIntent = new Intent(this, UserProfileDashboard.class);
            startActivity(dashboardIntent);
        }

        bottomNavigationView = findViewById(R.id.bottom_navigation);


        // Selected before the listener is attached, so highlighting the account tab does not
        // relaunch this screen.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {


                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.page_1:
                                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                                // NEW_TASK is required because the start goes through the base
                                // context rather than this Activity.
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
                        return true;
                    }
                });


        // Stays hidden until a successful login in checkUserLogin makes it visible.
        gotoDashboard.setVisibility(View.GONE);
        gotoDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginForm.this, UserProfileDashboard.class);
                LoginForm.this.startActivity(intent);
            }
        });

        gotoRegisterForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginForm.this, RegisterForm.class);
                LoginForm.this.startActivity(intent);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAlert.setText("");
                // Every stored key is wiped before validation. Even an empty or rejected attempt
                // therefore leaves the user signed out until a success writes the keys again.
                Hawk.deleteAll();

                flag = false;
                // Example: username "ali" with an empty password sets flag to true. The red
                // message appears and checkUserLogin is never called.
                if (TextUtils.isEmpty(username.getText().toString()) ||
                        TextUtils.isEmpty(password.getText().toString())
                        ) {
                    flag = true;
                }


                if (!flag) {
                    LoginForm.this.checkUserLogin(username.getText().toString(), password.getText().toString());
                } else {
                    loginAlert.setTextColor(Color.RED);
                    loginAlert.setText("نام کاربری و یا پسورد خالی میباشد");
                }


            }
        });
    }


    /**
     * Uses enqueue, so the request runs off the main thread. On Android, Retrofit delivers
     * onResponse and onFailure on the main thread, which is why they can update views directly.
     */
    public void checkUserLogin(final String username, final String password){
        viewDialog.showDialog();
        PricesApiInterface api = API.getClient().create(PricesApiInterface.class);

        Call<UserLoginPojo> call = api.getUserLoginData(username,password);
        call.enqueue(new Callback<UserLoginPojo>() {
            @Override
            public void onResponse(Call<UserLoginPojo> call, Response<UserLoginPojo> response) {
                // Hiding the dialog first closes it on every outcome that reaches onResponse.
                viewDialog.hideDialog();
                // Retrofit gives a null body for HTTP error statuses. Wrapping the response in
                // HttpException sends it through onFailure, so a 500 reply shows the exception
                // text with its status code.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A wrong username or password still arrives here as a normal response.
                // getUserExist() separates it from a success; a missing user_exist counts as wrong.
                if (Boolean.TRUE.equals(response.body().getUserExist())){
                    // These keys are what onCreate checks on the next visit. The stored id must be
                    // non-empty for that check to skip straight to the dashboard.
                    Hawk.put("login", true);
                    Hawk.put("user_login", response.body().getUsername());
                    Hawk.put("id", response.body().getId());
                    Hawk.put("user_exist", response.body().getUserExist());
                    Hawk.put("userlevel", response.body().getUserlevel());

                    loginAlert.setTextColor(Color.GREEN);
                    loginAlert.setText("ورود شما موفقیت آمیز بود");
                    gotoDashboard.setVisibility(View.VISIBLE);
                    // The dashboard opens immediately. The now-visible gotoDashboard link is a way
                    // back to it from this screen.
                    Intent intent = new Intent(LoginForm.this, UserProfileDashboard.class);
                    LoginForm.this.startActivity(intent);

                } else {
                    loginAlert.setTextColor(Color.RED);
                    loginAlert.setText("نام کاربری یا رمز عبور شما اشتباه است");
                }
            }

            @Override
            public void onFailure(Call<UserLoginPojo> call, Throwable t) {
                viewDialog.hideDialog();
                // No colour is set here, so the text keeps the colour left by the previous
                // outcome.
                loginAlert.setText(t.toString());
            }
        });

    }
}
