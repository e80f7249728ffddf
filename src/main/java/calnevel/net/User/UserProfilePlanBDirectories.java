/*
 * Shows the user's folders of learning material as a two-column grid. onCreate sets up Hawk, the
 * header and the bottom bar, then binds an adapter to an empty list. After that it enqueues the
 * request, and the callback hands the server's list to the adapter, which redraws the grid. The
 * field planBDirectories and the adapter then hold the same list object.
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

public class UserProfilePlanBDirectories extends AppCompatActivity {

    ImageView aboutUs;
    TextView header_title;
    private UserProfilePlanBDirectoriesAdapter adapter;
    /**
     * Starts as an empty, non-null list so the adapter reports zero items until data arrives.
     */
    private List<PlanbItemsPojo> planBDirectories =  new ArrayList<>();
    BottomNavigationView bottomNavigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plan_bdirectories);
        // Hawk must be initialised here, before loadPlanBDirectories() reads the "id" key.
        Hawk.init(getBaseContext()).build();
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs,getBaseContext());

        header_title = findViewById(R.id.header_title);
        header_title.setText("پکیج آموزشی ارزهای دیجیتال");

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The profile tab is marked before the listener is attached, so this initial selection
        // does not start LoginForm.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        // Each tab starts its activity from the base context, which is not an
                        // Activity, so every intent sets FLAG_ACTIVITY_NEW_TASK. Returning true
                        // keeps the tapped item selected.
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


                        return true;
                    }
                });
        RecyclerView planbRv = findViewById(R.id.rvPlanBDirectories);
        // The adapter starts with the empty list so the grid can be drawn before the server
        // replies. loadPlanBDirectories() swaps in the real list.
        adapter = new UserProfilePlanBDirectoriesAdapter(this.getBaseContext(),this.planBDirectories);
        // The grid has two columns, and items fill each row left to right before moving down.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        planbRv.setLayoutManager(mLayoutManager);
        planbRv.setItemAnimator(new DefaultItemAnimator());
        planbRv.setAdapter(adapter);
        // The request is enqueued last, after the adapter is attached, so the callback always has
        // an adapter to update.
        loadPlanBDirectories();

    }
    /**
     * Loads the folder list for the stored user id. The reply replaces the adapter's list as a
     * whole, and a failure or an error answer leaves the grid empty.
     */
    public void loadPlanBDirectories(){
        PricesApiInterface apiService = API.getClient().create(PricesApiInterface.class);

        // The stored id is turned into text with toString(), so the "id" key must already be in
        // Hawk. The second argument is always the fixed value "1".
        Call<List<PlanbItemsPojo>> call = apiService.getPlanBDirectories(Hawk.get("id").toString(),"1");

        call.enqueue(new Callback<List<PlanbItemsPojo>>() {
            @Override
            public void onResponse(Call<List<PlanbItemsPojo>> call, Response<List<PlanbItemsPojo>> response) {
                if (response.body() == null) {
                    // A missing body goes to the empty onFailure, so the grid keeps the list it
                    // already had.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The field is pointed at the new list as well, so the activity and the adapter
                // hold the same object.
                planBDirectories =response.body();
                adapter.setPlanBDirectories(planBDirectories);
            }

            @Override
            public void onFailure(Call<List<PlanbItemsPojo>> call, Throwable t) {

            }
        });
    }
}
