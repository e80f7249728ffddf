/*
 * Shows a one-column list of the files that belong to one product. onCreate reads the product slug
 * and title from the launching intent, puts the title in the header, wires the bottom navigation
 * and attaches an adapter that starts out bound to an empty list. loadPlanBFiles then asks the
 * server for the files asynchronously, passing the stored user id, the fixed value "2" and the
 * slug. When a reply with a body arrives, that list is handed to the adapter, which redraws its
 * rows.
 */
package calnevel.net.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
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

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserProfilePlanBFiles extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    /**
     * Starts empty so the adapter can be attached before the network reply arrives; the reply
     * replaces this reference rather than adding to it.
     */
    private List<PlanbItemsPojo> planBFiles = new ArrayList<>();
    /**
     * Created in onCreate before loadPlanBFiles runs, because the response callback calls into it.
     */
    private  UserProfilePlanBFilesAdapter adapter;
    ImageView aboutUs;
    TextView header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plan_bfiles);

        Intent intent = getIntent();
        // The slug is passed on to the request, and the title becomes the header text.
        String product_slug = intent.getStringExtra("product_slug");
        String product_title = intent.getStringExtra("product_title");

        // Hawk has to be initialised before loadPlanBFiles() reads the stored "id".
        Hawk.init(getBaseContext()).build();

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        header_title = findViewById(R.id.header_title);
        header_title.setText(product_title);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Set before the listener below is attached, so this call opens no screen.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each tab starts its screen from the base context, which is not an Activity
                // context, so FLAG_ACTIVITY_NEW_TASK is set on every intent; this screen is not
                // finished and stays on the back stack.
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
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });

        RecyclerView mylist= findViewById(R.id.rvPlanBDirectories);
        adapter = new UserProfilePlanBFilesAdapter(getBaseContext() , planBFiles);
        adapter.notifyDataSetChanged();
        // A grid with a span count of 1 lays the rows out as a single column.
        mylist.setLayoutManager(new GridLayoutManager(this,1));
        mylist.setItemAnimator(new DefaultItemAnimator());
        mylist.setAdapter(adapter);
        // Tells the RecyclerView that changes to its content do not change its own size, so it
        // need not re-measure itself on each update.
        mylist.setHasFixedSize(true);

        // Called last, once the adapter is attached, so the reply always finds the adapter in
        // place.
        loadPlanBFiles(product_slug);
    }

    public void loadPlanBFiles(String product_slug){
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);
        // Hawk.get("id") must return a stored value, because toString() is called on it directly;
        // the second argument is always the string "2".
        Call<List<PlanbItemsPojo>> call = apiService.getPlanBFiles( Hawk.get("id").toString() , "2" , product_slug );

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so they may touch the adapter.
        call.enqueue(new Callback<List<PlanbItemsPojo>>() {
            @Override
            public void onResponse(Call<List<PlanbItemsPojo>> call, Response<List<PlanbItemsPojo>> response) {
                // A reply without a body, such as one with an error status, is sent to onFailure
                // wrapped in an HttpException, and the list on screen is left as it was.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                planBFiles = response.body();

                // From here on, the adapter and planBFiles refer to the same list object.
                adapter.setPlanBFiles(planBFiles);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<PlanbItemsPojo>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // The superclass result is returned, so the key event still reaches the default handling
        // after finish().
        return super.onKeyDown(keyCode, event);
    }
}
