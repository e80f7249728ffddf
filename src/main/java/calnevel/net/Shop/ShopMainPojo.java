/*
 * One shop product as Gson parses it: id, title, sell type, price, product link and main image
 * URL. Price is kept as a String while sell_type is a primitive int, so a reply without that key
 * yields 0 rather than null.
 */
package calnevel.net.Shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopMainPojo {

    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sell_type")
    @Expose
    private int sell_type;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("product_link")
    @Expose
    private String product_link;
    @SerializedName("main_image")
    @Expose
    private String main_image;

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public int getSell_type() {
        return sell_type;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_link() {
        return product_link;
    }

    public String getMain_image() {
        return main_image;
    }
}
