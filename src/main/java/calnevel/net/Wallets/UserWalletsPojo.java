package calnevel.net.Wallets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWalletsPojo {


    @SerializedName("wallet_address")
    @Expose
    private String walletAddress;
    @SerializedName("coin_name")
    @Expose
    private String coinName;
    @SerializedName("currencys_id")
    @Expose
    private String currencys_id;
    /**
     * Path relative to the server's base URL; the adapter appends it to API.BASE_URL to load the
     * icon.
     */
    @SerializedName("currencys_icon")
    @Expose
    private String currencys_icon;

    /**
     * Shown by the adapter under its own label.
     */
    @SerializedName("tag_address")
    @Expose
    private String tagAddress;

    public void setCurrencys_icon(String currencys_icon) {
        this.currencys_icon = currencys_icon;
    }

    public String getCurrencys_icon() {
        return currencys_icon;
    }

    public String getTagAddress() {
        return tagAddress;
    }

    public void setTagAddress(String tagAddress) {
        this.tagAddress = tagAddress;
    }

    /**
     * @return The walletAddress
     */
    public String getWalletAddress() {
        return walletAddress;
    }

    /**
     * @param walletAddress The wallet_address
     */
    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    /**
     * @return The coinName
     */
    public String getCoinName() {
        return coinName;
    }

    /**
     * @param coinName The coin_name
     */
    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    /**
     * @return The currencys_id
     */
    public String getCurrencys_id() {
        return currencys_id;
    }

    /**
     * @param currencys_id The currencys_id
     */
    public void setCurrencys_id(String currencys_id) {
        this.currencys_id = currencys_id;
    }

}
