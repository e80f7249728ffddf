/*
 * Shows a PDF fetched from the pdf_url extra while a downloading dialog covers the screen.
 * onCreate shows the dialog, schedules it to hide after 30 seconds on a main-thread handler, and
 * starts RetrievePDFFromUrl, which opens an HTTP connection off the main thread and returns a
 * buffered stream when the server answers 200. onPostExecute, back on the main thread, passes that
 * stream to the PDFView, and the load-complete listener hides the dialog. onDestroy removes the
 * pending timer and hides the dialog.
 */
package calnevel.net.User;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.ViewDialogDownloading;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserProfilePlanBPDF extends AppCompatActivity {

    PDFView pdfView;
    /**
     * Shared by the timer, the load listener and onDestroy; any of them may hide it, in any order.
     */
    ViewDialogDownloading viewDialog;
    /**
     * Tied to the main looper so the delayed task may touch the dialog; onDestroy removes that
     * task.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    ImageView aboutUs;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plan_bpdf);

        Intent intent = getIntent();
        String pdfurl = intent.getStringExtra("pdf_url");

        // Shown before the download starts, so it covers the whole wait.
        viewDialog = new ViewDialogDownloading(this);
        viewDialog.showDialog();
        // The dialog is hidden once the PDF has loaded, or by this timer 30000 ms (30 s) after
        // opening, whichever comes first.
        handler.postDelayed(new Runnable() {
            public void run() {
                viewDialog.hideDialog();
            }
        }, 30000);

        // Must be set before onPostExecute runs; that happens on the main thread after onCreate
        // returns.
        pdfView = findViewById(R.id.idPDFView);
        // The URL arrives in doInBackground as strings[0]; execute is called on the main thread,
        // as AsyncTask requires.
        new RetrievePDFFromUrl().execute(pdfurl);

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        // Each tab starts its screen from the base context with FLAG_ACTIVITY_NEW_TASK, and this
        // screen stays open behind it.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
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
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Declared as an inner class, so it holds this activity and reaches pdfView and viewDialog
     * directly.
     */
    class RetrievePDFFromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            // Stays null for any status other than 200, such as 404, and onPostExecute then
            // receives null.
            InputStream inputStream = null;
            try{
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // takes the catch path below.
                URL url = new URL(strings[0]);

                // HttpURLConnection is the common type of the http and https connections.
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();

                // getResponseCode sends the request and waits for the answer, so the background
                // thread blocks here until the server replies.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Buffered so that reads from the stream are not each passed straight to the
                    // network.
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                }
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread; on success, loadComplete receives the page count and hides
            // the dialog before the 30 s timer would.
            pdfView.fromStream(inputStream).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    viewDialog.hideDialog();
                }
            }).load();

        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message of this handler, here the 30 s
        // hide task.
        handler.removeCallbacksAndMessages(null);
        // Hides the dialog in case neither the load nor the timer has done so yet.
        viewDialog.hideDialog();
        super.onDestroy();
    }

}
