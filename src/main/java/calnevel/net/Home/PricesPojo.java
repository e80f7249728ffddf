/*
 * Holds one entry of the price list that getPricesHomePage returns. Gson maps each JSON key named
 * in @SerializedName onto a private field, and getters and setters expose them. Most values stay
 * as the strings they arrive as, balances and minimums included, while the two prices are boxed
 * Doubles. Only getIcon and the two price getters do more than return their field: getIcon
 * prefixes a base URL, and the price getters unbox to double.
 */
package calnevel.net.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PricesPojo {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("available")
    @Expose
    private String available;

    @SerializedName("card_label")
    @Expose
    private String cardLabel;

    @SerializedName("card_label_2")
    @Expose
    private String cardLabel2;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("price_buy_balance")
    @Expose
    private String priceBuyBalance;

    @SerializedName("price_sell_balance")
    @Expose
    private String priceSellBalance;

    /**
     * Boxed, so a missing or null JSON value leaves the field null instead of 0.0.
     */
    @SerializedName("price_buy")
    @Expose
    private Double priceBuy;

    @SerializedName("price_sell")
    @Expose
    private Double priceSell;

    /**
     * The Java field names from here on keep the JSON snake_case spelling. The JSON key comes from
     * the annotation alone, so renaming a field does not change it.
     */
    @SerializedName("wallet_address")
    @Expose
    private String wallet_address;

    @SerializedName("tag_wallet_address")
    @Expose
    private String tag_wallet_address;

    @SerializedName("karmozd")
    @Expose
    private String karmozd;

    /**
     * Its accessors are named getKarmozdBSC and setKarmozdBSC rather than after the field.
     */
    @SerializedName("karmozdpercent_bsc")
    @Expose
    private String karmozdpercent_bsc;

    @SerializedName("active_order")
    @Expose
    private String active_order;

    @SerializedName("min_buy")
    @Expose
    private String min_buy;

    @SerializedName("min_sell")
    @Expose
    private String min_sell;

    @SerializedName("shabake_name")
    @Expose
    private String shabake_name;

    @SerializedName("user_select_karmozd_type")
    @Expose
    private String user_select_karmozd_type;

    public String getUser_select_karmozd_type() {
        return user_select_karmozd_type;
    }

    public void setUser_select_karmozd_type(String user_select_karmozd_type) {
        this.user_select_karmozd_type = user_select_karmozd_type;
    }

    public String getShabake_name() {
        return shabake_name;
    }

    public void setShabake_name(String shabake_name) {
        this.shabake_name = shabake_name;
    }

    public String getMin_sell() {
        return min_sell;
    }

    public void setMin_sell(String min_sell) {
        this.min_sell = min_sell;
    }

    public String getMin_buy() {
        return min_buy;
    }

    public void setMin_buy(String min_buy) {
        this.min_buy = min_buy;
    }

    public String getActive_order() {
        return active_order;
    }

    public void setActive_order(String active_order) {
        this.active_order = active_order;
    }

    public String getTag_wallet_address() {
        return tag_wallet_address;
    }

    public void setTag_wallet_address(String tag_wallet_address) {
        this.tag_wallet_address = tag_wallet_address;
    }

    public String getWallet_address() {
        return wallet_address;
    }

    public void setWallet_address(String wallet_address) {
        this.wallet_address = wallet_address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKarmozd() {
        return karmozd;
    }

    public void setKarmozd(String karmozd) {
        this.karmozd = karmozd;
    }

    public String getKarmozdBSC() {
        return karmozdpercent_bsc;
    }

    public void setKarmozdBSC(String karmozdpercent_bsc) {
        this.karmozdpercent_bsc = karmozdpercent_bsc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardLabel2() {
        return cardLabel2;
    }

    public void setCardLabel2(String cardLabel2) {
        this.cardLabel2 = cardLabel2;
    }

    /**
     * Concatenates API.BASE_URL with the stored path and inserts no slash: a stored "img/a.png"
     * gives BASE_URL immediately followed by "img/a.png". A null icon yields the base URL followed
     * by the text null.
     */
    public String getIcon() {
        return API.BASE_URL+icon;
    }

    /**
     * Stores the value as given, so passing back a result of getIcon would make the next getIcon
     * prefix the base URL a second time.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPriceSellBalance() {
        return priceSellBalance;
    }

    public void setPriceSellBalance(String priceSellBalance) {
        this.priceSellBalance = priceSellBalance;
    }

    public String getPriceBuyBalance() {
        return priceBuyBalance;
    }

    public void setPriceBuyBalance(String priceBuyBalance) {
        this.priceBuyBalance = priceBuyBalance;
    }

    /**
     * Returns a primitive, so a null priceBuy throws NullPointerException when it is unboxed here.
     * getPriceSell behaves the same way for priceSell.
     */
    public double getPriceBuy() {
        return priceBuy;
    }

    public void setPriceBuy(Double priceBuy) {
        this.priceBuy = priceBuy;
    }

    public double getPriceSell() {
        return priceSell;
    }

    public void setPriceSell(Double priceSell) {
        this.priceSell = priceSell;
    }

}
