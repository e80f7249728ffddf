/*
 * Binds folder items to grid cells and opens a file screen for the tapped folder. Each cell shows
 * the item's title with underscores turned into spaces and a space added at the end. Tapping a
 * cell starts UserProfilePlanBFiles with the raw title as the slug and the spaced text as the
 * title. setPlanBDirectories swaps in a whole new list and redraws every cell.
 */
package calnevel.net.User;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.R;

import java.util.List;

public class UserProfilePlanBDirectoriesAdapter extends RecyclerView.Adapter<UserProfilePlanBDirectoriesAdapter.ViewHolder> {
    /**
     * Must not be null, since getItemCount calls size() on it; the activity only passes non-null
     * lists.
     */
    public List<PlanbItemsPojo> planBAdapterList;
    Context context;
    public UserProfilePlanBDirectoriesAdapter(Context context, List<PlanbItemsPojo> planBAdapterList) {

        this.planBAdapterList = planBAdapterList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView productTitle;
        ImageView productImage;
        LinearLayout productLnr;

        public ViewHolder(View itemView) {
            super(itemView);


            productTitle = itemView.findViewById(R.id.productTitle);
            productImage = itemView.findViewById(R.id.productImage);
            productLnr = itemView.findViewById(R.id.productLnr);

        }

    }

    @NonNull
    @Override
    public UserProfilePlanBDirectoriesAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_planb_directories, parent, false);
        return new UserProfilePlanBDirectoriesAdapter.ViewHolder(view);
    }

    public void setPlanBDirectories(final List<PlanbItemsPojo> planBDirectories) {
        this.planBAdapterList = planBDirectories;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull final UserProfilePlanBDirectoriesAdapter.ViewHolder holder, final int position) {
        // String.valueOf turns a null title into the text "null", so the slug is never null. For
        // example, "Level_One" is shown as "Level One ".
        final String directorySlug = String.valueOf(this.planBAdapterList.get(position).getTitle());
        if(directorySlug.contains("_")){
            // Every branch sets the visibility, so a recycled cell never keeps the hidden or shown
            // state of the item it held before.
            holder.productLnr.setVisibility(View.VISIBLE);
            holder.productTitle.setText(directorySlug.replace("_"," ")+ " ");
        }else if(directorySlug == "null"){
            holder.productLnr.setVisibility(View.GONE);
        }
        else{
            holder.productLnr.setVisibility(View.VISIBLE);
            holder.productTitle.setText(directorySlug + " ");

        }

        // A new listener is set on each bind, so a recycled cell opens the folder it now shows.
        // The view's own context starts the screen, with the raw slug passed as product_slug and
        // the spaced text as product_title.
        holder.productLnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(view.getContext(),UserProfilePlanBFiles.class);

                intent.putExtra("product_slug",directorySlug);
                intent.putExtra("product_title",directorySlug.replace("_"," ")+ " ");
                view.getContext().startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return planBAdapterList.size();
    }
}
