/*
 * Shows the posts of one blog category as a two-column grid. The category id and name arrive as
 * intent extras: the name becomes the header title and the id is passed to loadCategoryItems. That
 * method fetches the category's items and hands them to BlogCategoryItemsAdapter.setItemsList,
 * which swaps in the list and calls notifyDataSetChanged. Each item's image opens BlogSingleItem
 * with a link built from the item id, and the bottom bar keeps the blog tab (page_3) selected.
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

public class BlogActivityItems extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;
    TextView header_title;
    private BlogCategoryItemsAdapter adapter;
    /**
     * Starts empty so the adapter has a list to count before the request finishes;
     * loadCategoryItems later replaces it with the response.
     */
    private List<BlogCategoryItemsPojo> blogItems = new ArrayList<>();
    ImageView aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_items);

        /**  .........About us page ......... **/
        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // request unchanged.
        final String category_id = intent.getStringExtra("category_id");
        String category_name = intent.getStringExtra("category_name");

        // change activity title
        header_title = findViewById(R.id.header_title);
        header_title.setText(category_name);


        //bottom bar action
        bottomNavigationView =
                findViewById(R.id.bottom_navigation);
        //select current page
        bottomNavigationView.setSelectedItemId(R.id.page_3);
        // Tabs start their screens from the base context with FLAG_ACTIVITY_NEW_TASK; page_3 here
        // leads back to the category list in BlogActivity.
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

        // The adapter keeps a reference to this empty list until setItemsList gives it the fetched
        // one.
        adapter = new BlogCategoryItemsAdapter(getBaseContext(),blogItems);
        // GridLayoutManager is a subclass of LinearLayoutManager, so it fits the declared type;
        // the 2 sets two columns.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(BlogActivityItems.this, 2);
        rvCategoryBlog.setLayoutManager(mLayoutManager);
        rvCategoryBlog.setItemAnimator(new DefaultItemAnimator());
        rvCategoryBlog.setAdapter(adapter);
        // Loading starts after the adapter is attached, so the callback always has an adapter to
        // update.
        loadCategoryItems(category_id);

    }





    public void loadCategoryItems(String category_id){

        PricesApiInterface pricesApiInterface = API.getClient().create(PricesApiInterface.class);
        //call category items
        Call<List<BlogCategoryItemsPojo>> callItems = pricesApiInterface.getBlogSingleCategoryItems(category_id);
        // The call runs in the background, and its callback replaces the item list once the server
        // answers.
        callItems.enqueue(new Callback<List<BlogCategoryItemsPojo>>() {
            @Override
            public void onResponse(Call<List<BlogCategoryItemsPojo>> call, Response<List<BlogCategoryItemsPojo>> response) {
                blogItems = response.body();
                // setItemsList stores the new list in the adapter and calls notifyDataSetChanged,
                // which redraws the grid.
                adapter.setItemsList(blogItems);

            }
            @Override
            public void onFailure(Call<List<BlogCategoryItemsPojo>> call, Throwable t) {


            }
        });

    }
}
