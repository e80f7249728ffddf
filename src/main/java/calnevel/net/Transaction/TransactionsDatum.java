/*
 * Holds one transaction record as Gson maps it from the transactions_data array of the user
 * transaction response. Each field is bound to a JSON key by @SerializedName, which maps keys such
 * as tracking_code and admin_message onto camelCase fields. TransactionAdapter reads many of the
 * string fields when binding a row and calls equals, contains and parseDouble on some of them, so
 * those values need to be non-null. The getters and setters are plain accessors with no checks or
 * conversion.
 */
package calnevel.net.Transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionsDatum {

    @SerializedName("id")
    @Expose
    private String id="";
    /**
     * Object-typed fields take whatever JSON type the server sends: Gson stores a string as
     * String, a number as Double, a boolean as Boolean, and objects or arrays as maps or lists.
     */
    @SerializedName("code")
    @Expose
    private Object code="";
    /**
     * Kept as text even though it is numeric; the adapter parses it with Double.parseDouble and
     * truncates it to a whole number before display.
     */
    @SerializedName("amount")
    @Expose
    private String amount="";
    @SerializedName("id_order")
    @Expose
    private Object idOrder="";
    @SerializedName("tracking_code")
    @Expose
    private String trackingCode="";
    @SerializedName("id_trans")
    @Expose
    private Object idTrans="";
    @SerializedName("username")
    @Expose
    private String username="";
    @SerializedName("sourceName")
    @Expose
    private String sourceName="";
    @SerializedName("sourceValue")
    @Expose
    private String sourceValue="";
    /**
     * The adapter only tests this with contains for "buy" and "sell"; contains is case-sensitive,
     * so "Buy" would match neither.
     */
    @SerializedName("sourceType")
    @Expose
    private String sourceType="";
    @SerializedName("gateway")
    @Expose
    private String gateway="";
    @SerializedName("cartNumber")
    @Expose
    private String cartNumber="";
    @SerializedName("cartNumberPay")
    @Expose
    private Object cartNumberPay="";
    @SerializedName("shabaNo")
    @Expose
    private Object shabaNo="";
    @SerializedName("accountNo")
    @Expose
    private Object accountNo="";
    @SerializedName("sendlink")
    @Expose
    private Object sendlink="";
    /**
     * The adapter compares this with equals("") and shows a dash when it is empty.
     */
    @SerializedName("walletNumber")
    @Expose
    private String walletNumber="";
    @SerializedName("tagRipl")
    @Expose
    private String tagRipl="";
    /**
     * transImg and snapImage hold paths relative to API.BASE_URL; the adapter checks snapImage for
     * emptiness to hide the image row but loads transImg without a check.
     */
    @SerializedName("transImg")
    @Expose
    private String transImg="";
    /**
     * Matched with contains("online"); any other value, including the empty default, gets the
     * adapter's other payment label.
     */
    @SerializedName("paymentType")
    @Expose
    private String paymentType="";
    @SerializedName("snapImage")
    @Expose
    private String snapImage="";
    /**
     * Declared as Object, so the adapter shows it through toString; the default "" yields an empty
     * cell.
     */
    @SerializedName("status")
    @Expose
    private Object status="";
    /**
     * Kept as the server's text and shown unchanged; nothing here parses or reformats it.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt="";
    @SerializedName("unit")
    @Expose
    private String unit="";
    @SerializedName("user_ip")
    @Expose
    private String userIp="";
    @SerializedName("ip_location")
    @Expose
    private String ipLocation="";
    @SerializedName("buy_from_where")
    @Expose
    private String buyFromWhere="";
    /**
     * Both exchange result fields are carried as raw strings; nothing in this class parses them.
     */
    @SerializedName("exchange_from_api_nobitex_result")
    @Expose
    private String exchangeFromApiNobitexResult="";
    @SerializedName("exchange_from_api_nobitex_json_result")
    @Expose
    private String exchangeFromApiNobitexJsonResult="";
    /**
     * Shown as-is in the row by the adapter; an empty string leaves that text view blank.
     */
    @SerializedName("admin_message")
    @Expose
    private String adminMessage="";
    @SerializedName("update_timestamp")
    @Expose
    private String updateTimestamp="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw Gson value, so callers must check its runtime type before casting.
     */
    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Object getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(Object idOrder) {
        this.idOrder = idOrder;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public Object getIdTrans() {
        return idTrans;
    }

    public void setIdTrans(Object idTrans) {
        this.idTrans = idTrans;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getCartNumber() {
        return cartNumber;
    }

    public void setCartNumber(String cartNumber) {
        this.cartNumber = cartNumber;
    }

    public Object getCartNumberPay() {
        return cartNumberPay;
    }

    public void setCartNumberPay(Object cartNumberPay) {
        this.cartNumberPay = cartNumberPay;
    }

    public Object getShabaNo() {
        return shabaNo;
    }

    public void setShabaNo(Object shabaNo) {
        this.shabaNo = shabaNo;
    }

    public Object getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(Object accountNo) {
        this.accountNo = accountNo;
    }

    public Object getSendlink() {
        return sendlink;
    }

    public void setSendlink(Object sendlink) {
        this.sendlink = sendlink;
    }

    public String getWalletNumber() {
        return walletNumber;
    }

    public void setWalletNumber(String walletNumber) {
        this.walletNumber = walletNumber;
    }

    public String getTagRipl() {
        return tagRipl;
    }

    public void setTagRipl(String tagRipl) {
        this.tagRipl = tagRipl;
    }

    public String getTransImg() {
        return transImg;
    }

    public void setTransImg(String transImg) {
        this.transImg = transImg;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getSnapImage() {
        return snapImage;
    }

    public void setSnapImage(String snapImage) {
        this.snapImage = snapImage;
    }

    /**
     * Returns the untyped value; the adapter relies only on its toString.
     */
    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public String getBuyFromWhere() {
        return buyFromWhere;
    }

    public void setBuyFromWhere(String buyFromWhere) {
        this.buyFromWhere = buyFromWhere;
    }

    public String getExchangeFromApiNobitexResult() {
        return exchangeFromApiNobitexResult;
    }

    public void setExchangeFromApiNobitexResult(String exchangeFromApiNobitexResult) {
        this.exchangeFromApiNobitexResult = exchangeFromApiNobitexResult;
    }

    public String getExchangeFromApiNobitexJsonResult() {
        return exchangeFromApiNobitexJsonResult;
    }

    public void setExchangeFromApiNobitexJsonResult(String exchangeFromApiNobitexJsonResult) {
        this.exchangeFromApiNobitexJsonResult = exchangeFromApiNobitexJsonResult;
    }

    public String getAdminMessage() {
        return adminMessage;
    }

    public void setAdminMessage(String adminMessage) {
        this.adminMessage = adminMessage;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

}
