/*
 * Shows the shop's product catalogue as a two-column grid and links the bottom navigation bar to
 * the app's other screens. onCreate builds the views and attaches a ShopProductsAdapter over an
 * empty list. It then calls loadShopProducts, which fetches the products asynchronously through
 * the Retrofit client from API and hands them to the adapter. The grid renders empty until the
 * response arrives, and the shopProducts field is replaced rather than filled in place.
 */
package calnevel.net.Shop;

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
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainShop extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    TextView header_title;
    ImageView aboutUs;

    /**
     * Created in onCreate and used by the fetch callback, so loadShopProducts must not run before
     * onCreate has set it.
     */
    private ShopProductsAdapter adapter;
    /**
     * Starts as an empty list so the adapter can report zero items before any network data exists.
     */
    private List<ShopMainPojo> shopProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shop);

        header_title        = findViewById(R.id.header_title);
        header_title.setText("فروشگاه نمونه");

        aboutUs             = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The shop tab is marked selected before the listener is attached, so this call does not
        // fire the listener and relaunch the screen.
        bottomNavigationView.setSelectedItemId(R.id.page_5);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.
                OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.page_1:
                        Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                        // Starting an activity from the base context rather than from the activity
                        // needs FLAG_ACTIVITY_NEW_TASK; every case below follows the same pattern.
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
                // Returning true for every id, including unmatched ones, lets the bar show the
                // tapped item as selected.
                return true;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rvShopProducts);
        // The adapter holds the empty list for now. loadShopProducts() passes in the fetched list later
        // through setProductsList.
        adapter = new ShopProductsAdapter(getBaseContext(), shopProducts);
        // Each product takes one of two spans, so two cells sit side by side per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadShopProducts();
    }

    public void loadShopProducts() {
        PricesApiInterface APIService = API.getClient().create(PricesApiInterface.class);
        Call<List<ShopMainPojo>> call = APIService.getShopProducts();

        // On Android, Retrofit delivers these callbacks on the main thread, so updating the
        // adapter inside them is allowed.
        call.enqueue(new Callback<List<ShopMainPojo>>() {
            @Override
            public void onResponse(Call<List<ShopMainPojo>> call, Response<List<ShopMainPojo>> response) {
                // A response with no body, for example an error status, is wrapped in an
                // HttpException and sent to onFailure, leaving the grid as it was.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The field is pointed at the new list, and the same reference goes to the
                // adapter, which then redraws every cell.
                shopProducts = response.body();
                adapter.setProductsList(shopProducts);
            }

            // Network errors and the null-body case both end here and produce no visible change.
            @Override
            public void onFailure(Call<List<ShopMainPojo>> call, Throwable t) {
            }
        });
    }
}
