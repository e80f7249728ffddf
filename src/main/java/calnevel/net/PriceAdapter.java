/*
 * Binds a list of currency price items to RecyclerView rows. Each row shows the name, icon,
 * labels, buy and sell prices and availability. Each price is colored and given an up, down or
 * flat icon from its balance flag. Buy and sell buttons open BuyCurrency with the row's data as
 * intent extras. setPriceList swaps the list and redraws every row. The hour of day is read once,
 * when the adapter is built, and each holder uses it at creation to hide trading between 1 and 8.
 */
package calnevel.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Home.PricesPojo;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;

public class PriceAdapter
        extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {
    public List<PricesPojo> pricesAdapterList;
    Context context;
    /**
     * Captured at construction and never refreshed, so an adapter kept across hours keeps the old
     * hour.
     */
    Calendar rightNow = Calendar.getInstance();
    int currentHourIn24Format = rightNow.get(Calendar.HOUR_OF_DAY);
    public PriceAdapter(Context context, List<PricesPojo> pricesAdapterList) {
        this.pricesAdapterList = pricesAdapterList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_price, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list reference and redraws all rows, with no diffing.
     */
    public void setPriceList(List<PricesPojo> list){
        this.pricesAdapterList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below capture this row's item.
        final PricesPojo currency = pricesAdapterList.get(position);
        holder.currencyName.setText(currency.getName());
        Glide.with(context)
                .load(currency.getIcon())
                .into(holder.currencyLogo);
        holder.currencyLabel2.setText(currency.getCardLabel() + " - " + currency.getCardLabel2());

        // The price is passed to Helper.splitDigits both truncated to long and as-is, and a
        // currency suffix is appended.
        holder.price_buy.setText(Helper.splitDigits(Long.valueOf((long)currency.getPriceBuy()), currency.getPriceBuy()) + " تومان");
        // Balance "1" means the price rose, "-1" that it fell and "0" that it is unchanged. Rises
        // and falls also blink. A value outside these three leaves the color and icon set from
        // earlier binding of this holder.
        switch (currency.getPriceBuyBalance()) {
            case "1":
                Helper.blinkTextAnimation(holder.price_buy);
                holder.price_buy.setTextColor(Color.parseColor("#009688"));
                holder.price_buy_icon.setImageResource(R.drawable.up);
                break;
            case "-1":
                Helper.blinkTextAnimation(holder.price_buy);
                holder.price_buy.setTextColor(Color.RED);
                holder.price_buy_icon.setImageResource(R.drawable.down);

                break;
            case "0":
                holder.price_buy.setTextColor(Color.BLACK);
                holder.price_buy_icon.setImageResource(R.drawable.minus);
                break;
        }


        holder.price_sell.setText(Helper.splitDigits(Long.valueOf((long)currency.getPriceSell()), currency.getPriceSell()) + " تومان");
        switch (currency.getPriceSellBalance()) {
            case "1":
                Helper.blinkTextAnimation(holder.price_sell);
                holder.price_sell.setTextColor(Color.parseColor("#009688"));
                holder.price_sell_icon.setImageResource(R.drawable.up);
                break;
            case "-1":
                Helper.blinkTextAnimation(holder.price_sell);
                holder.price_sell.setTextColor(Color.RED);
                holder.price_sell_icon.setImageResource(R.drawable.down);
                break;
            case "0":
                holder.price_sell.setTextColor(Color.BLACK);
                holder.price_sell_icon.setImageResource(R.drawable.minus);
                break;
        }
        holder.currency_available.setText(currency.getAvailable());
        // Buttons are only set to GONE here, so a recycled holder keeps them hidden when later
        // bound to an active item.
        if(currency.getActive_order().equals("0")){
            holder.currency_buy_btn.setVisibility(View.GONE);
            holder.currency_sell_btn.setVisibility(View.GONE);
        }

        // The sell button sends the sell price under the key currencyPriceBuy, the same key the
        // buy button uses. BuyCurrency reads one key for either side and tells them apart by
        // buy_sell. The sell button also sends the wallet and tag addresses and minSell.
        holder.currency_sell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), BuyCurrency.class);
                in.putExtra("buy_sell", "sell");
                in.putExtra("currencyID", currency.getId());
                in.putExtra("currencyName", currency.getName());
                in.putExtra("minSell", currency.getMin_sell());
                in.putExtra("currencyPriceBuy", String.valueOf(currency.getPriceSell()));
                in.putExtra("currencyIcon", currency.getIcon());
                in.putExtra("currencyKarmozd", currency.getKarmozd());
                in.putExtra("OurWalletAddress", currency.getWallet_address());
                in.putExtra("WalletTAGAddress", currency.getTag_wallet_address());
                in.putExtra("currencyLabels", currency.getCardLabel() + " - " + currency.getCardLabel2());
                v.getContext().startActivity(in);
            }
        });
        // The buy button sends minBuy and the BSC fee instead of wallet addresses.
        holder.currency_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), BuyCurrency.class);
                in.putExtra("buy_sell", "buy");
                in.putExtra("currencyID", currency.getId());
                in.putExtra("currencyName", currency.getName());
                in.putExtra("minBuy", currency.getMin_buy());
                in.putExtra("currencyPriceBuy", String.valueOf(currency.getPriceBuy()));
                in.putExtra("currencyIcon", currency.getIcon());
                in.putExtra("currencyKarmozd", currency.getKarmozd());
                in.putExtra("currencyKarmozdBSC", currency.getKarmozdBSC());
                in.putExtra("currencyLabels", currency.getCardLabel() + " - " + currency.getCardLabel2());
                v.getContext().startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pricesAdapterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView currencyName, currencyLabel2, price_buy, price_sell, currency_available, currency_sell_btn, currency_buy_btn, alertTime;
        public ImageView currencyLogo, price_buy_icon, price_sell_icon;
        public ViewHolder(View itemView) {
            super(itemView);

            currencyName = itemView.findViewById(R.id.currency_name);
            currencyLabel2 = itemView.findViewById(R.id.currency_label_2);
            currencyLogo = itemView.findViewById(R.id.currenyLogo);
            price_buy_icon = itemView.findViewById(R.id.price_buy_icon);
            price_sell_icon = itemView.findViewById(R.id.price_sell_icon);
            price_buy = itemView.findViewById(R.id.price_buy);
            price_sell = itemView.findViewById(R.id.price_sell);
            currency_available = itemView.findViewById(R.id.currency_available);
            currency_buy_btn = itemView.findViewById(R.id.currency_buy_btn);
            currency_sell_btn = itemView.findViewById(R.id.currency_sell_btn);
            alertTime = itemView.findViewById(R.id.alertTime);


            // The range is inclusive. At 08:59 the hour is 8 and the buttons are hidden, while at
            // 00:30 the hour is 0 and they stay visible. This runs once per holder, not on each
            // bind.
            if(currentHourIn24Format >= 1 && currentHourIn24Format <= 8 ){
                alertTime.setVisibility(View.VISIBLE);
                currency_sell_btn.setVisibility(View.GONE);
                currency_buy_btn.setVisibility(View.GONE);
            }else {
                alertTime.setVisibility(View.GONE);
            }

        }

    }
}
