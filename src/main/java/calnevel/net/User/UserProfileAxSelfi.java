/*
 * Lets a logged-in user see and replace their selfie picture. On creation it asks the server for
 * the profile's selfie status. That answer loads the stored image or a placeholder, and hides the
 * pick button once the selfie is approved. It also asks for storage read permission when that is
 * not yet granted. The pick button opens the gallery under request code 100, and onActivityResult
 * previews the chosen image and hands its Uri to uploadFile. uploadFile turns the Uri into a file
 * through getRealPathFromURI and posts it with the Hawk "id", the same key the status request
 * uses.
 */
package calnevel.net.User;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.ViewDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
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

public class UserProfileAxSelfi extends AppCompatActivity {
    ImageView selfiImagePreview;
    /**
     * alert is the single status line, written by the status check, the upload start and both
     * upload callbacks, so each later write replaces the earlier message.
     */
    TextView header_title,alert;
    ImageView aboutUs;
    /**
     * The progress dialog is used only around the upload; the status check runs without it.
     */
    ViewDialog viewDialog;
    BottomNavigationView bottomNavigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_ax_selfi);
        // A missing "id" (logged out) is read as "", so the login check below still runs. The
        // status request starts before the views below are looked up. Its callback runs later on
        // the main thread, after onCreate has assigned them.
        checkStatusOfBoxes(Hawk.get("id", ""));
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // The user is asked only when the permission is missing; when it is already granted, both
        // the explanation dialog and the request are skipped.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // This is true when the user has refused before. In that case the explanation dialog
            // comes first and the request is made only if they accept, while cancel just closes
            // the dialog and leaves the permission refused.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setTitle("درخواست مجوز")
                        .setMessage("برای دسترسی به حافظه داخلی باید مجوز را تایید کنید")
                        .setPositiveButton("موافقم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(UserProfileAxSelfi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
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
                // Request code 0 is the one onRequestPermissionsResult checks. The request is
                // asynchronous, so onCreate goes on building the screen without waiting for the
                // answer.
                ActivityCompat.requestPermissions(UserProfileAxSelfi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }



        viewDialog= new ViewDialog(this);


        new Helper().checkUserIsLogin(getApplicationContext());

        header_title = findViewById(R.id.header_title);
        header_title.setText("بارگزاری عکس سلفی");


        selfiImagePreview = findViewById(R.id.selfiImagePreview);
        alert = findViewById(R.id.alert);
        // The picked image returns to onActivityResult under code 100, which must stay equal to
        // the value checked there.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            }
        });




        /// footer ////////
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The footer item is marked before the listener is attached, so this initial selection
        // fires no listener and opens no screen.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;
                // Each target is started from the base context rather than the activity, which
                // Android permits only with FLAG_ACTIVITY_NEW_TASK. This screen is not finished
                // and stays beneath the new one.
                switch (item.getItemId()) {
                    // Choosing the item that stands for this section opens LoginForm, not this
                    // screen.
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
        // end of footer ////////////

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (resultCode other than RESULT_OK) or a result without data changes
        // nothing. Only a successful result under the gallery code 100 leads to an upload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                // The preview shows the picked image at once, whatever the upload's outcome turns
                // out to be.
                selfiImagePreview.setImageURI(selectedImageUri);
                alert.setTextColor(Color.BLACK);
                alert.setText("در حال آپلود تصویر شما");
                uploadFile(selectedImageUri, Hawk.get("id", ""));

            }
        }

    }

    /**
     * Shows the progress dialog, then sends a multipart upload. The file part takes its MIME type
     * from the content resolver, and the user id goes as text/plain. Both callbacks hide the dialog
     * again, and so does a picked image that cannot be read.
     */
    private void uploadFile(final Uri fileUri, final String userId) {
        viewDialog.showDialog();
        File file;
        try {
            // getRealPathFromURI may have to copy the content into the cache. If that throws an
            // IOException there is nothing to send, so the dialog is closed and the exception text
            // replaces the progress message.
            file = new File(getRealPathFromURI(fileUri));
        } catch (IOException e) {
            viewDialog.hideDialog();
            alert.setText(e.toString());
            return;
        }
        // The MIME type is asked of the content resolver for the picked Uri, not taken from the
        // file, so a cache copy is still sent with the type of the original content.
        final RequestBody requestFile = RequestBody.create(
                MediaType.parse(getContentResolver().getType(fileUri)),
                file
        );
        RequestBody userIdPart = RequestBody.create(
                MediaType.parse("text/plain"),
                userId
        );

// finally, execute the request
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Built anew for each upload with 100-second connect and read timeouts, apart from the
        // client that API.getClient() gives checkStatusOfBoxes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100,TimeUnit.SECONDS)
                .build();

        Call<MyResponse> call = new Retrofit.Builder()
                .baseUrl(API.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(PricesApiInterface.class)
                .uploadImage(requestFile, userIdPart);

        call.enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                viewDialog.hideDialog();
                // A response without a body, as with an HTTP error status, is wrapped in an
                // HttpException and passed to onFailure, so the alert shows that exception's text
                // and hideDialog runs a second time.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only an explicit false error flag counts as success. Example: an error flag of
                // true, or a missing (null) flag, both show the server's error_message as
                // processed by Helper.checkErroreMessage.
                if (Boolean.FALSE.equals(response.body().getError())) {
                    alert.setText("عکس شما با موفقیت بار گزاری شد");
                } else {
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
     * Reads the media-store DATA column of the first row to turn a content Uri into a file path.
     * When there is no cursor or no path (newer systems, other providers), the picked content is
     * copied into a file in the cache folder and that file's path is answered.
     */
    private String getRealPathFromURI(Uri contentUri) throws IOException {
        // Only the DATA column is requested; for media-store image Uris it holds the file path.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        String result = null;
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } finally {
                // The cursor is closed in finally, also when reading the column throws.
                cursor.close();
            }
        }
        if (result == null) {
            // The copy always goes to the same cache file name, so each pick overwrites the
            // previous copy.
            File copy = new File(getCacheDir(), "selfi.jpg");
            Helper.copyToFile(this, contentUri, copy);
            result = copy.getPath();
        }

        return result;
    }


    /**
     * Asks the shared API client for all profile fields of the given id, then sets the preview and
     * the pick button from the selfie status. A failed request leaves the screen as the layout
     * drew it.
     */
    public void checkStatusOfBoxes(String id) {


        PricesApiInterface apiService =
                API.getClient().create(PricesApiInterface.class);

        Call<UserProfileDataPojo> call = apiService.getUserProfileAllFields(
                id);

        call.enqueue(new Callback<UserProfileDataPojo>() {
            @Override
            public void onResponse(Call<UserProfileDataPojo> call, Response<UserProfileDataPojo> response) {
                if (response.body() != null ) {

                    // get ax selfi field and show in imageView
                    if(String.valueOf(response.body().getSelfiActive()).equals("null")){

                        selfiImagePreview.setImageResource(R.drawable.nophoto);

                    }else {
                        Glide.with(getApplicationContext()).load(API.BASE_URL + response.body().getSelfiImg()).into(selfiImagePreview);
                    }
                    // Status "1" removes the pick button and turns the alert green, so an approved
                    // selfie cannot be replaced from here. Example: status "0" loads the stored
                    // image but keeps the button visible.
                    if(String.valueOf(response.body().getSelfiActive()).equals("1")){
                        findViewById(R.id.button).setVisibility(View.GONE);
                        alert.setTextColor(getResources().getColor(R.color.main_green_color));
                        alert.setText("عکس سلفی شما توسط صرافی نمونه تایید شده است");

                    }

                }
                }

            @Override
            public void onFailure(Call<UserProfileDataPojo> call, Throwable t) {
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. An empty grantResults array, which Android returns when
        // the request is interrupted, counts as refused and shows the same toast as a denial. A
        // grant needs no action because the picker opens only on a button tap.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this,"عدم دسترسی برای انتخاب عکس سلفی", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
