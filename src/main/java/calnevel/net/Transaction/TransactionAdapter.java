/*
 * Binds a list of TransactionsDatum records into rows of the item_user_transaction layout for a
 * RecyclerView. onCreateViewHolder inflates a row and ViewHolder looks up its views once;
 * onBindViewHolder then fills them from the record at that position. Labels, the image source and
 * which sections are shown are chosen from substrings of sourceType and paymentType. The adapter
 * keeps the caller's list reference rather than a copy, so a replacement list must go through
 * setTransactionList, which also redraws every row. Tapping a loaded image opens the same URL in a
 * PopUpImage dialog.
 */
package calnevel.net.Transaction;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.Helper;
import calnevel.net.PopUpImage;
import calnevel.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * Shared with whoever passed it in; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    public List<TransactionsDatum> transactionAdapterList;
    /**
     * Used only for Glide.with when loading row images; the dashboard passes its base context.
     */
    Context context;
    /**
     * Replaced on every image tap, so it only refers to the last dialog opened from any row.
     */
    PopUpImage popUpImage;

    public TransactionAdapter(Context context,List<TransactionsDatum> transactionAdapterList) {
        this.transactionAdapterList= transactionAdapterList;
        this.context = context;

    }


    /**
     * Caches each row's child views so binding does not search the view tree on every bind; each
     * id must exist in item_user_transaction or its field stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView walletNumberV,typeV,raveshPardakhtV,vazeyatV,pardakhtiV,arzMabdaV,
                meghdarArz,codePeygiriV,tarikhEjadV,addressTagKifPolV,adminMessage;
        public ImageView tarakoneshTasvirV;
        public LinearLayout tarakoneshTasvirLnr,addressTagKifPolLnr,addressKifPolLnr;

        public ViewHolder(View v) {
            super(v);
            walletNumberV=v.findViewById(R.id.walletNumberV);
            typeV=v.findViewById(R.id.typeV);
            raveshPardakhtV=v.findViewById(R.id.raveshPardakhtV);
            vazeyatV=v.findViewById(R.id.vazeyatV);
            pardakhtiV=v.findViewById(R.id.pardakhtiV);
            arzMabdaV=v.findViewById(R.id.arzMabdaV);
            meghdarArz=v.findViewById(R.id.meghdarArz);
            codePeygiriV=v.findViewById(R.id.codePeygiriV);
            tarikhEjadV=v.findViewById(R.id.tarikhEjadV);
            addressTagKifPolV=v.findViewById(R.id.addressTagKifPolV);
            adminMessage=v.findViewById(R.id.adminMessage);
            tarakoneshTasvirV=v.findViewById(R.id.tarakoneshTasvirV);
            tarakoneshTasvirLnr=v.findViewById(R.id.tarakoneshTasvirLnr);
            addressTagKifPolLnr=v.findViewById(R.id.addressTagKifPolLnr);
            addressKifPolLnr=v.findViewById(R.id.addressKifPolLnr);
        }


    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_transaction, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the passed list are
     * seen on the next rebind; notifyDataSetChanged rebinds all visible rows.
     */
    public void setTransactionList(List<TransactionsDatum> transactionList){
        this.transactionAdapterList=transactionList;
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        final TransactionsDatum transaction = transactionAdapterList.get(position);


        // An empty wallet number is shown as a dash so the cell is never blank; equals needs a
        // non-null value here.
        if(transaction.getWalletNumber().equals("")){
            holder.walletNumberV.setText("-");
        }
        else{
            holder.walletNumberV.setText(transaction.getWalletNumber());

        }
        holder.addressTagKifPolV.setText(transaction.getTagRipl());

        // Any sourceType containing "buy" takes this branch; everything else, including a type
        // with neither "buy" nor "sell", gets the other label and always loads transImg.
        if(transaction.getSourceType().contains("buy")){
            holder.typeV.setText("خرید");
            // Rows are recycled, so the image row is hidden or shown explicitly on every bind
            // instead of relying on the layout default.
            if(transaction.getSnapImage().isEmpty()){
                holder.tarakoneshTasvirLnr.setVisibility(View.GONE);
            }
            else {
                holder.tarakoneshTasvirLnr.setVisibility(View.VISIBLE);
                // Image paths are relative and are appended to API.BASE_URL before loading.
                Glide.with(context)
                        .load(API.BASE_URL + transaction.getSnapImage()).into(holder.tarakoneshTasvirV);

                // The listener captures this row's transaction, so the popup shows the same URL
                // that was loaded into the thumbnail.
                holder.tarakoneshTasvirV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUpImage = new PopUpImage(v.getContext(), API.BASE_URL + transaction.getSnapImage());
                        popUpImage.showDialog();
                    }
                });
            }
        }else {
            holder.typeV.setText("فروش");
            holder.tarakoneshTasvirLnr.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(API.BASE_URL + transaction.getTransImg()).into(holder.tarakoneshTasvirV);

            holder.tarakoneshTasvirV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpImage = new PopUpImage(v.getContext(), API.BASE_URL + transaction.getTransImg());
                    popUpImage.showDialog();
                }
            });
        }

        // Substring match: any paymentType containing "online" gets the first label; anything
        // else, including the empty default, gets the second.
        if(transaction.getPaymentType().contains("online")){
            holder.raveshPardakhtV.setText("پرداخت آنلاین");
        }
        else {
            holder.raveshPardakhtV.setText("مستقیم");

        }
        // status is an untyped Object from Gson, so toString shows whatever JSON type arrived; a
        // JSON number becomes a Double, and 2 would appear as 2.0.
        holder.vazeyatV.setText(transaction.getStatus().toString());
        holder.vazeyatV.setTextColor(Color.BLUE);

        // The amount arrives as text and the cast truncates toward zero rather than rounding:
        // "1500.75" becomes 1500. An empty or non-numeric amount makes parseDouble throw
        // NumberFormatException.
        long price =  (long) Double.parseDouble(transaction.getAmount());

        holder.pardakhtiV.setText(Helper.splitDigits(Long.valueOf(price),2d)+" تومان");
        holder.adminMessage.setText(transaction.getAdminMessage());
        holder.arzMabdaV.setText(transaction.getSourceName());
        holder.meghdarArz.setText(transaction.getSourceValue());
        holder.codePeygiriV.setText(transaction.getTrackingCode());
        holder.tarikhEjadV.setText(transaction.getCreatedAt());

        // Address rows follow the "sell" substring while the type label above follows "buy", so a
        // type containing neither gets the sell label but keeps the address rows visible.
        if(transaction.getSourceType().contains("sell")){
            holder.addressKifPolLnr.setVisibility(View.GONE);
            holder.addressTagKifPolLnr.setVisibility(View.GONE);
        }else {
            holder.addressKifPolLnr.setVisibility(View.VISIBLE);
            holder.addressTagKifPolLnr.setVisibility(View.VISIBLE);
            // Resets the image view itself as well as its container; the sell branch leaves it at
            // whatever a recycled row last set.
            holder.tarakoneshTasvirV.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return transactionAdapterList.size();
    }

}
