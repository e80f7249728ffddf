/*
 * Binds each product in a list to a grid cell showing its title, sell-type label and main image,
 * and opens ShopSingleProduct when a cell is tapped. The list is held by reference:
 * setProductsList swaps it and redraws everything, and getItemCount reads its size, so the list
 * must not be null.
 */
package calnevel.net.Shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnevel.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShopProductsAdapter extends RecyclerView.Adapter<ShopProductsAdapter.ViewHolder> {

    public List<ShopMainPojo> productsAdapterList;
    Context context;

    public ShopProductsAdapter(Context context, List<ShopMainPojo> productsAdapterList) {

        this.productsAdapterList = productsAdapterList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_products, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible cell is bound
     * again.
     */
    public void setProductsList(List<ShopMainPojo> productsAdapterList) {
        this.productsAdapterList = productsAdapterList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // product is final so the click listener below can capture it; each bind installs a new
        // listener for the holder's current item.
        final ShopMainPojo product = productsAdapterList.get(position);

        holder.productTitle.setText(product.getTitle());

        // Only sell_type 1, physical shipping shown in red, and sell_type 2, view in app shown in
        // green, set a label; any other type shows none.
        if (product.getSell_type() == 1) {
            holder.productType.setText(Html.fromHtml("<font color='#cf0029'>ارسال به صورت فیزیکی</font>"));
        } else if (product.getSell_type() == 2) {
            holder.productType.setText(Html.fromHtml("<font color='#0fa11e'>مشاهده در اپلیکیشن</font>"));
        } else {
            // Holders are recycled, so without clearing the label a cell would keep the previous
            // product's label.
            holder.productType.setText("");
        }

        holder.productLnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productDetailPage = new Intent(view.getContext(), ShopSingleProduct.class);
                // ShopSingleProduct reads product_url, product_price and product_page from these
                // extras. product_url is built from the product id; it is both the page its
                // WebView loads and the value it compares to decide whether a login is needed.
                productDetailPage.putExtra("product_id", product.getProduct_id());
                productDetailPage.putExtra("product_title", product.getTitle());
                productDetailPage.putExtra("product_type", product.getSell_type());
                productDetailPage.putExtra("product_price", product.getPrice());
                productDetailPage.putExtra("product_page", product.getProduct_link());
                productDetailPage.putExtra("product_url", "https://shop.example/cli/app_shop/?id=" + product.getProduct_id());
                view.getContext().startActivity(productDetailPage);
            }
        });

        // Glide loads the image asynchronously and replaces any earlier request on this recycled
        // ImageView.
        Glide.with(context).load(product.getMain_image()).into(holder.productImage);

    }

    @Override
    public int getItemCount() {
        return productsAdapterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView productTitle;
        TextView productType;
        ImageView productImage;
        LinearLayout productLnr;

        /**
         * Views are looked up once per holder here, not on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            productTitle = itemView.findViewById(R.id.productTitle);
            productImage = itemView.findViewById(R.id.productImage);
            productLnr = itemView.findViewById(R.id.productLnr);
            productType = itemView.findViewById(R.id.productType);
        }
    }
}
