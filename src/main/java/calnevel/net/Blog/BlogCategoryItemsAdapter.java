package calnevel.net.Blog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds blog posts to title-and-image cells. Tapping the image opens the post in BlogSingleItem.
 */
public class BlogCategoryItemsAdapter  extends RecyclerView.Adapter<BlogCategoryItemsAdapter.ViewHolder> {


    public List<BlogCategoryItemsPojo> categoryAdapterList;
    Context context;

    // Pass in the items list into the constructor
    public BlogCategoryItemsAdapter(Context context,List<BlogCategoryItemsPojo> items) {
        // Keeps the caller's list reference. setItemsList later swaps it for a new one.
        categoryAdapterList = items;
        this.context = context;
    }



    @Override
    public BlogCategoryItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parentGroup, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parentGroup.getContext()).inflate(R.layout.item_blog_category_items, parentGroup,false);

        // Return a new holder instance
        return new BlogCategoryItemsAdapter.ViewHolder(view);

    }

    // Update set data to adapter after successful get them in activity
    public void setItemsList(List<BlogCategoryItemsPojo> itemsList) {
        // Replaces the reference and redraws every item. No per-item change is reported.
        this.categoryAdapterList = itemsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BlogCategoryItemsAdapter.ViewHolder holder, int position) {

        final BlogCategoryItemsPojo categoryItems = categoryAdapterList.get(position);

        // Set item views based on your views and data model
        holder.categoryTitle.setText(categoryItems.getTitle());


        Glide.with(context).load(categoryItems.getImage()).into(holder.categoryImage);


        // Only the image is clickable. Tapping the title does nothing.
        holder.categoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent intent = new Intent(v.getContext(), BlogSingleItem.class);
                // The post id is appended after "id=", so id 15 ends the address with "id=15".
                intent.putExtra("category_url","https://sample-exchange.example/cli/app_news/index.php?id="+categoryItems.getId());
                // Started from the clicked view's own context.
                v.getContext().startActivity(intent);
            }
        });

    }




    @Override
    public int getItemCount(){
        // The count follows whichever list was set last.
        return categoryAdapterList.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTitle;
        ImageView categoryImage;


        public ViewHolder(View itemView) {
            super(itemView);

            categoryTitle = itemView.findViewById(R.id.categoryTitle);

            categoryImage = itemView.findViewById(R.id.categoryImage);



        }
    }


}
