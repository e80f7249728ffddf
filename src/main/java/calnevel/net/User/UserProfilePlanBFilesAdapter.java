/*
 * Turns each file entry into a row of item_planb_files, choosing the row's look from the text
 * after the last dot in the entry's link. Image entries are loaded with Glide straight into the
 * row. Video, audio and PDF entries show an icon and a readable name, and a tap opens
 * UserProfilePlanBVideo, UserProfilePlanBMP3 or UserProfilePlanBPDF with the link as an extra. The
 * list is given at construction and replaced wholesale by setPlanBFiles, which also tells the
 * RecyclerView to redraw.
 */
package calnevel.net.User;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds PlanbItemsPojo rows, and the layout of each row depends on the extension at the end of
 * getLink().
 */
public class UserProfilePlanBFilesAdapter extends RecyclerView.Adapter<UserProfilePlanBFilesAdapter.ViewHolder> {
    /**
     * Read by getItemCount and onBindViewHolder; it must not be null, since getItemCount calls
     * size() on it.
     */
    public  List<PlanbItemsPojo> planBAdapterList;
    /**
     * Used only by Glide.with; the click handlers start screens from the clicked view's context
     * instead.
     */
    Context context;

    public UserProfilePlanBFilesAdapter(Context context , List<PlanbItemsPojo> planBAdapterList) {
        this.planBAdapterList = planBAdapterList;
        this.context = context;
    }

    /**
     * Finds the row's views once when the row is inflated, so each bind only sets them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView productTitle;
        ImageView productImage;
        LinearLayout productLnr;
        LinearLayout rowType;
        ImageView rowTypeImage;
        TextView rowTypeText;


        public ViewHolder(View itemView) {
            super(itemView);
            productTitle = itemView.findViewById(R.id.productTitle);
            productImage = itemView.findViewById(R.id.productImage);
            productLnr = itemView.findViewById(R.id.productLnr);
            rowType = itemView.findViewById(R.id.rowType);
            rowTypeImage = itemView.findViewById(R.id.rowTypeImage);
            rowTypeText = itemView.findViewById(R.id.rowTypeText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself; the
        // parent is still passed so the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_planb_files,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list reference rather than copying it, and redraws every row.
     */
    public void setPlanBFiles(List<PlanbItemsPojo> planBAdapterList) {
        this.planBAdapterList = planBAdapterList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlanbItemsPojo product = planBAdapterList.get(position);
        // The row is shown according to the file extension of the link
        String link = String.valueOf(product.getLink());
        // lastIndexOf returns -1 when there is no dot, and the whole link then becomes ext. For a
        // link ending in /dir/Lesson_One.mp3, ext is mp3. The match is case-sensitive, so MP3
        // matches no branch.
        String ext = link.substring(link.lastIndexOf(".") + 1);

        // The shown name is everything after the last slash, with underscores turned into spaces
        // and the extension kept: /dir/Lesson_One.mp3 gives "Lesson One.mp3". With no slash, the
        // whole link is used.
        String item_slug = link.substring(link.lastIndexOf("/") + 1 , link.length()).replace("_" , " ");

        // Each branch sets the visibility of the image, the title and the icon row, because a
        // recycled row keeps whatever its previous item set; a link that matches none of these
        // branches changes nothing.
        if("jpg".equals(ext)) {
            holder.productImage.setVisibility(View.VISIBLE);
            holder.productTitle.setVisibility(View.GONE);
            holder.rowType.setVisibility(View.GONE);

            // Glide loads the image asynchronously and ties the request to the target view, so a
            // later bind of the same row replaces the earlier load.
            Glide.with(context)
                    .load(product.getLink())
                    .into(holder.productImage);
        }else if ("mp4".equals(ext)){
            // Video rows show the mp4 icon and the readable name, and a tap passes the full link
            // as video_url.
            holder.productImage.setVisibility(View.GONE);
            holder.productTitle.setVisibility(View.GONE);
            holder.rowType.setVisibility(View.VISIBLE);

            holder.rowTypeImage.setImageResource(R.drawable.mp4);
            holder.rowTypeText.setText(item_slug);

            // The listener captures this row's product, so it is set again on each bind and always
            // follows the item now shown.
            holder.rowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfilePlanBVideo.class);
                    intent.putExtra("video_url", product.getLink());
                    v.getContext().startActivity(intent);
                }
            });

        }else if ("m4v".equals(ext)){
            // m4v links are handled exactly as mp4 links, including the icon and the video screen.
            holder.productImage.setVisibility(View.GONE);
            holder.productTitle.setVisibility(View.GONE);
            holder.rowType.setVisibility(View.VISIBLE);

            holder.rowTypeImage.setImageResource(R.drawable.mp4);
            holder.rowTypeText.setText(item_slug);

            holder.rowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfilePlanBVideo.class);
                    intent.putExtra("video_url", product.getLink());
                    v.getContext().startActivity(intent);
                }
            });

        }else if ("mp3".equals(ext)){
            // Audio rows also pass the readable name as mp3_title, which the audio screen shows as
            // its title text.
            holder.productImage.setVisibility(View.GONE);
            holder.productTitle.setVisibility(View.GONE);
            holder.rowType.setVisibility(View.VISIBLE);

            holder.rowTypeImage.setImageResource(R.drawable.mp3);
            holder.rowTypeText.setText(item_slug);

            holder.rowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfilePlanBMP3.class);
                    intent.putExtra("mp3_url", product.getLink());
                    intent.putExtra("mp3_title", item_slug);
                    v.getContext().startActivity(intent);
                }
            });

        }else if ("pdf".equals(ext)){
            // PDF rows pass only the link, as pdf_url.
            holder.productImage.setVisibility(View.GONE);
            holder.productTitle.setVisibility(View.GONE);
            holder.rowType.setVisibility(View.VISIBLE);
            holder.rowTypeImage.setImageResource(R.drawable.pdf);
            holder.rowTypeText.setText(item_slug);

            holder.rowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserProfilePlanBPDF.class);
                    intent.putExtra("pdf_url", product.getLink());
                    v.getContext().startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Read again by the RecyclerView after every notifyDataSetChanged, so it reflects
        // whichever list was set last.
        return planBAdapterList.size();
    }


}
