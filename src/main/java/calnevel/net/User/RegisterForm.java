/*
 * Creates a new account on the server and, on success, stores the same Hawk session keys that
 * LoginForm reads, then opens UserProfileDashboard. onCreate initialises Hawk and wires the views,
 * a link to the Policy screen and the shared bottom bar. The register button clears the stored
 * keys and checks that all four fields are filled and that the email matches a pattern. Only then
 * does it call registerUser. registerUser sends the four values asynchronously while a ViewDialog
 * shows. It reports the server's error message or the failure text in loginAlert.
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
import calnevel.net.Home.ServerErrorPojo;
import calnevel.net.MainActivity;
import calnevel.net.Policy;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.ViewDialog;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterForm extends AppCompatActivity {

    EditText username;
    EditText password;
    EditText name_family;
    EditText email;

    TextView loginAlert;
    TextView gotoDashboard;
    TextView policyPrivacyText;
    TextView header_title;

    BottomNavigationView bottomNavigationView;
    Button btnLogin;
    ViewDialog viewDialog;
    ImageView aboutUs;


    /**
     * Recomputed on each tap of the register button. It becomes true when any field is empty or
     * the email fails the pattern, and then no request is sent.
     */
    public Boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        // Must run before any Hawk call, including the deleteAll in the button handler and the
        // writes in registerUser.
        Hawk.init(getBaseContext()).build();

        header_title = findViewById(R.id.header_title);
        header_title.setText("عضویت در نرخ نما");

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        loginAlert = findViewById(R.id.loginAlert);

        policyPrivacyText = findViewById(R.id.policyPrivacyText);

        gotoDashboard = findViewById(R.id.gotoDashboard);
        // Hidden until registerUser succeeds and reveals it.
        gotoDashboard.setVisibility(View.GONE);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        name_family = findViewById(R.id.name_family);
        email = findViewById(R.id.email);
        btnLogin = findViewById(R.id.btnLogin);

        viewDialog  = new ViewDialog(this);


        policyPrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterForm.this, Policy.class);
                RegisterForm.this.startActivity(intent);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAlert.setText("");
                // Resetting to black keeps an earlier red or green result from colouring the next
                // message.
                loginAlert.setTextColor(Color.BLACK);
                // All stored keys are cleared before validation, so any failed attempt leaves no
                // session behind.
                Hawk.deleteAll();

                flag = false;
                // This check sets no message of its own. When only a name or password is empty,
                // the alert stays blank unless the email check below also fails.
                if (TextUtils.isEmpty(username.getText().toString()) ||
                        TextUtils.isEmpty(password.getText().toString())  ||
                        TextUtils.isEmpty(name_family.getText().toString())  ||
                        TextUtils.isEmpty(email.getText().toString())

                        ) {
                    flag = true;
                }

                if( ! email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")){
                    loginAlert.setTextColor(Color.RED);
                    loginAlert.setText("آدرس ایمیل شما مجاز نمی باشد");
                    flag = true;
                }

            // The request goes out only when both checks passed. The values are sent as typed,
            // without the trim used in the email check.
            if ( !flag) {
                RegisterForm.this.registerUser(username.getText().toString(), password.getText().toString(), name_family.getText().toString(), email.getText().toString());
            }





            }
        });

        gotoDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterForm.this, UserProfileDashboard.class);
                RegisterForm.this.startActivity(intent);
            }
        });


        bottomNavigationView = findViewById(R.id.bottom_navigation);


        // Selected before the listener is attached, so highlighting this tab does not trigger a
        // navigation.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {


                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.page_1:
                                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                                // NEW_TASK is required because the start uses the base context
                                // rather than an Activity.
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
    }



    /**
     * Runs the request with enqueue. Retrofit on Android calls back on the main thread, so the
     * callbacks update views directly.
     */
    public void registerUser(final String username, final String password,  final String name_family,  final String email){

        viewDialog.showDialog();
        PricesApiInterface api = API.getClient().create(PricesApiInterface.class);

        Call<ServerErrorPojo> call = api.registerUser(username, password, name_family, email);

        call.enqueue(new Callback<ServerErrorPojo>() {
            @Override
            public void onResponse(Call<ServerErrorPojo> call, Response<ServerErrorPojo> response) {
                viewDialog.hideDialog();
                // A null body comes from an HTTP error status. Wrapping it in HttpException routes
                // it through onFailure, which shows the status in the alert.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // An error value of false marks a successful registration. Otherwise the server's
                // message is shown.
                if (!response.body().getError()){
                    Hawk.put("login", true);
                    // The typed username, a fixed level string and user_exist set to true fill the
                    // same keys LoginForm writes after a login. Only the id comes from the reply,
                    // and LoginForm needs it non-empty to skip to the dashboard.
                    Hawk.put("user_login", username);
                    Hawk.put("id", response.body().getUserId());
                    Hawk.put("user_exist", true);
                    Hawk.put("userlevel", "برنزی");

                    loginAlert.setTextColor(Color.GREEN);
                    loginAlert.setText("ثبت نام شما با موفقیت انجام شد");
                    gotoDashboard.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(RegisterForm.this, UserProfileDashboard.class);
                    RegisterForm.this.startActivity(intent);

                } else {
                    loginAlert.setTextColor(Color.RED);
                    // The server's error text is shown as received, in red.
                    loginAlert.setText(response.body().getErrorMessage());
                }

            }

            @Override
            public void onFailure(Call<ServerErrorPojo> call, Throwable t) {
                // Network failures and HTTP error statuses close the dialog and show the error. No
                // keys are stored.
                viewDialog.hideDialog();
                loginAlert.setText(t.toString());
            }
        });


    }
}
