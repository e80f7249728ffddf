/*
 * Feeds a RecyclerView of blog categories. Each row shows the category's name, and Glide loads its
 * image URL. Tapping a row starts BlogActivityItems with the category's id and name as extras. The
 * list can be given at construction and later swapped with setCategoryList once the activity has
 * fetched it. Binding, counting and click handling all read the same list field.
 */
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
 * Binds blog categories to name-and-image cells. Tapping a cell opens its posts in
 * BlogActivityItems.
 */
public class BlogCategoryAdapter extends RecyclerView.Adapter<BlogCategoryAdapter.ViewHolder> {

    /**
     * Must be non-null before the RecyclerView asks for its count, since getItemCount calls size()
     * on it.
     */
    public List<BlogCategoryPojo> categoryAdapterList;
    Context context;

    public BlogCategoryAdapter(Context context, List<BlogCategoryPojo> categoryAdapterList) {
        this.categoryAdapterList = categoryAdapterList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog_category_items, parent, false);
        return new ViewHolder(view);
    }

    // Update set data to adapter after successful get them in activity
    public void setCategoryList(List<BlogCategoryPojo> categoryList) {
        this.categoryAdapterList = categoryList;
        // Rebinds every row, because the whole list is replaced rather than edited.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture this row's category. Each bind installs a
        // fresh listener, so a recycled cell opens the category it now shows.
        final BlogCategoryPojo category = categoryAdapterList.get(position);
        holder.categoryTitle.setText(category.getName());
        Glide.with(context).load(category.getImage()).into(holder.categoryImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BlogActivityItems.class);
                // BlogActivityTest expects the opened screen's header to show the name passed
                // here.
                intent.putExtra("category_id", category.getId());
                intent.putExtra("category_name", category.getName());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryAdapterList.size();
    }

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
