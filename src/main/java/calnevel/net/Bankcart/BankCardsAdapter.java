/*
 * Feeds a RecyclerView with a list of UserBankCards, one row per card. onCreateViewHolder inflates
 * the row layout, and the ViewHolder looks up its five text fields once. onBindViewHolder then
 * copies the card at each position into those fields. The list is held by reference and can be
 * swapped through setBankCardsAdapterList, which redraws every row.
 */
package calnevel.net.Bankcart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnevel.net.R;

import java.util.List;

public class BankCardsAdapter extends RecyclerView.Adapter<BankCardsAdapter.ViewHolder> {

    /**
     * The size of this list drives getItemCount; it is public, so callers can also replace or
     * change it directly.
     */
    public List<UserBankCards> bankCardsAdapterList;
    Context context;

    public BankCardsAdapter(Context context , List<UserBankCards> bankCardsAdapterList ) {
        this.bankCardsAdapterList = bankCardsAdapterList;
        this.context = context;
    }

    /**
     * Caches the row's five TextViews so that binding does not repeat findViewById each time a row
     * is reused while scrolling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView sahebCardName , cardNumber , hesabNumber , shabaNumber , bankName;

        public ViewHolder(View view) {
            super(view);

            bankName = view.findViewById(R.id.bankName);
            sahebCardName = view.findViewById(R.id.sahebCardName);
            cardNumber = view.findViewById(R.id.cardNumber);
            hesabNumber = view.findViewById(R.id.hesabNumber);
            shabaNumber = view.findViewById(R.id.shabaNumber);


        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the row root's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_bank_cards_user, parent, false);
        return new ViewHolder(itemView);
    }

    public void setBankCardsAdapterList(List<UserBankCards> bankCardsAdapterList) {
        this.bankCardsAdapterList = bankCardsAdapterList;
        // No positions are given, so the RecyclerView rebinds every visible row against the new
        // list.
        this.notifyDataSetChanged();


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The RecyclerView passes a position from 0 to getItemCount() - 1, so it indexes straight
        // into the current list.
        UserBankCards currentItem = bankCardsAdapterList.get(i);


        //SETTING VALUES
        viewHolder.bankName.setText(currentItem.getBankName());
        viewHolder.sahebCardName.setText(currentItem.getOwnerName());
        viewHolder.cardNumber.setText(currentItem.getCardNumber());
        viewHolder.hesabNumber.setText(currentItem.getAccountNo());
        viewHolder.shabaNumber.setText(currentItem.getShabaNo());





    }

    @Override
    public int getItemCount() {

        return bankCardsAdapterList.size();
    }

}
