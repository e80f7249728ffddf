/*
 * Binds a list of UserWalletsPojo to RecyclerView rows, each showing a labelled wallet address,
 * coin name and tag address plus the currency icon. The list is held by reference, and
 * setWalletsAdapterList swaps it and redraws every row.
 */
package calnevel.net.Wallets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class WalletsAdapter extends RecyclerView.Adapter<WalletsAdapter.ViewHolder> {

    /**
     * Stores the list object passed in directly, without copying, so the activity and the adapter
     * share it until setWalletsAdapterList replaces it.
     */
    public List<UserWalletsPojo> walletsAdapterList;
    Context context;

    public WalletsAdapter(Context context, List<UserWalletsPojo> walletsList) {
        walletsAdapterList = walletsList;
        this.context = context;
    }

    @Override
    public WalletsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallets_user, parent, false);

        return new WalletsAdapter.ViewHolder(v);
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item diffing, so row
     * animations are not driven by the change.
     */
    public void setWalletsAdapterList(List<UserWalletsPojo> list) {
        walletsAdapterList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserWalletsPojo pojo = walletsAdapterList.get(position);
        // Java string concatenation turns a null field into the text "null" after the label, so a
        // wallet without a tag shows "null" in that row.
        holder.walletAddrress.setText("آدرس کیف پول: " + pojo.getWalletAddress());
        holder.walletName.setText("نام ارز: " + pojo.getCoinName());
        holder.tagWalletAddrress.setText("آدرس تگ کیف پول: " + pojo.getTagAddress());
        // The icon path from the server is appended to API.BASE_URL, and Glide loads it into
        // the row's image asynchronously.
        Glide.with(context).load(API.BASE_URL+pojo.getCurrencys_icon()).into(holder.walletIcon);

    }


    @Override
    public int getItemCount() {
        // Follows the current list's size, so the list must never be null.
        return walletsAdapterList.size();
    }

    /**
     * Looks up the row's four views once when the row is inflated; onBindViewHolder reuses them
     * whenever the row is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView walletName, walletAddrress, tagWalletAddrress;
        ImageView walletIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            walletAddrress = itemView.findViewById(R.id.walletAddrress);
            walletName = itemView.findViewById(R.id.walletName);
            tagWalletAddrress = itemView.findViewById(R.id.tagWalletAddrress);
            walletIcon = itemView.findViewById(R.id.walletIcon);

        }
    }
}
