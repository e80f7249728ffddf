/*
 * Shows the blog categories as a two-column grid under the common header and bottom bar. onCreate
 * builds the RecyclerView around an empty list, and loadCategories then fetches the categories
 * asynchronously and passes the result to the adapter. The blog tab (page_3) is preselected, and
 * tapping it again starts a fresh BlogActivity.
 */
package calnevel.net.Blog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Helper;
import calnevel.net.Home.API;
import calnevel.net.Home.PricesApiInterface;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;
import calnevel.net.User.LoginForm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    TextView header_title;
    private BlogCategoryAdapter adapter;
    /**
     * Starts empty so the adapter can be attached and counted before the server answers;
     * loadCategories replaces it with the response list.
     */
    private List<BlogCategoryPojo> blogCategories = new ArrayList<>();
    ImageView aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        // change activity title
        header_title = findViewById(R.id.header_title);
        header_title.setText("مقالات نمونه");

        /**  .........About us page ......... **/
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());


        //bottom bar action
        bottomNavigationView =
                findViewById(R.id.bottom_navigation);
        //select current page
        bottomNavigationView.setSelectedItemId(R.id.page_3);
        // Each tab starts its screen from the base context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed; this screen is not finished.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.page_1:
                        Intent intentHome = new Intent(getBaseContext(), MainActivity.class);
                        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentHome);
                        break;
                    case R.id.page_2:

                        Intent intentList = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intentList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentList);
                        break;
                    case R.id.page_3:

                        Intent intentBlog = new Intent(getBaseContext(), BlogActivity.class);
                        intentBlog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentBlog);
                        break;
                    case R.id.page_4:

                        Intent intentLogin = new Intent(getBaseContext(), LoginForm.class);
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentLogin);
                        break;
                    case R.id.page_5:

                        Intent intentShop = new Intent(getBaseContext(), MainShop.class);
                        intentShop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intentShop);
                        break;

                }
                return true;
            }
        });

        //call Blog category
        RecyclerView rvCategoryBlog = findViewById(R.id.rvCategoryBlog);
        //clear cashe
        rvCategoryBlog.getRecycledViewPool().clear();
        adapter = new BlogCategoryAdapter(getBaseContext(),blogCategories);
        adapter.notifyDataSetChanged();
        // GridLayoutManager is a subclass of LinearLayoutManager, so the variable type accepts it;
        // the 2 sets the column count.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(BlogActivity.this, 2);
        rvCategoryBlog.setLayoutManager(mLayoutManager);
        rvCategoryBlog.setItemAnimator(new DefaultItemAnimator());
        rvCategoryBlog.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so the response always has an
        // adapter to update.
        loadCategories();

    }





    public void loadCategories(){

        PricesApiInterface pricesApiInterface = API.getClient().create(PricesApiInterface.class);
        // The request takes no arguments and asks for the whole category list.
        Call<List<BlogCategoryPojo>> call = pricesApiInterface.getBlogCategory();
        call.enqueue(new Callback<List<BlogCategoryPojo>>() {
            @Override
            public void onResponse(Call<List<BlogCategoryPojo>> call, Response<List<BlogCategoryPojo>> response) {
                // The field now points at the server's list instead of the initial empty one.
                blogCategories = response.body();
                adapter.notifyDataSetChanged();
                // setCategoryList replaces the adapter's list reference and refreshes the views
                // itself.
                adapter.setCategoryList(blogCategories);



            }
            @Override
            public void onFailure(Call<List<BlogCategoryPojo>> call, Throwable t) {


            }
        });
    }
}
