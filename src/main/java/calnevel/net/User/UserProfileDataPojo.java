/*
 * Holds one user profile record as Gson deserializes it from JSON, with each field bound to the
 * JSON key named in its @SerializedName. Nearly every value arrives as a String, including the
 * *_active flags, amounts and dates, so callers compare them with equals rather than as numbers or
 * booleans. A key absent from the JSON leaves its field null. The getters and setters only read
 * and write the fields and hold no logic. Gson fills the fields by reflection without calling the
 * setters, so a setter changes only this in-memory copy.
 */
package calnevel.net.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileDataPojo {


    /**
     * id and userId (bound to "user_id") are two separate keys filled independently, and neither
     * getter falls back to the other when its own key is missing.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * limit_first_buy is kept as text, so any numeric use must parse it first and handle null when
     * the key is missing.
     */
    @SerializedName("limit_first_buy")
    @Expose
    private String limitFirstBuy;
    @SerializedName("user_can_sell_without_authenticate")
    @Expose
    private String userCanSellWithoutAuthenticate;
    @SerializedName("user_national_code_active")
    @Expose
    private String userNationalCodeActive;
    /**
     * user_national_code and national_code are distinct keys, each paired with its own active
     * flag; nothing in this class reconciles the two.
     */
    @SerializedName("user_national_code")
    @Expose
    private String userNationalCode;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself: a string becomes
     * String, a number Double, an object a LinkedTreeMap, an array an ArrayList, and JSON null
     * stays null. Callers must check the type before casting.
     */
    @SerializedName("info_img")
    @Expose
    private Object infoImg;
    @SerializedName("info_text_admin")
    @Expose
    private String infoTextAdmin;
    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;
    @SerializedName("tel")
    @Expose
    private String tel;
    @SerializedName("info_text")
    @Expose
    private String infoText;
    @SerializedName("mobile_active")
    @Expose
    private String mobileActive;
    @SerializedName("online_pay_active")
    @Expose
    private String onlinePayActive;
    /**
     * tel_active drives the landline screen. UserProfileHomePhoneNumber treats "1" as a verified
     * number that locks the field, and "2" as a submitted number that is only prefilled; any other
     * value, or null, triggers neither branch.
     */
    @SerializedName("tel_active")
    @Expose
    private String telActive;
    @SerializedName("selfi_active")
    @Expose
    private String selfiActive;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("tel_verifyCode")
    @Expose
    private String telVerifyCode;
    @SerializedName("account_no_active")
    @Expose
    private String accountNoActive;
    @SerializedName("bank_cart_active")
    @Expose
    private String bankCartActive;
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("shaba")
    @Expose
    private String shaba;
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("cart_no")
    @Expose
    private String cartNo;
    @SerializedName("national_code_active")
    @Expose
    private String nationalCodeActive;
    @SerializedName("nid_verification_result")
    @Expose
    private String nidVerificationResult;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("fathername")
    @Expose
    private String fathername;
    /**
     * birthday, like createdAt, stays a raw string; no date parsing happens here, so its format is
     * whatever the server sends.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Each *_active field pairs with a value field above it and is a String flag rather than a
     * boolean, so writing "1".equals(getFirstnameActive()) avoids a NullPointerException when the
     * key is missing.
     */
    @SerializedName("firstname_active")
    @Expose
    private String firstnameActive;
    @SerializedName("lastname_active")
    @Expose
    private String lastnameActive;
    @SerializedName("fathername_active")
    @Expose
    private String fathernameActive;
    @SerializedName("birthday_active")
    @Expose
    private String birthdayActive;
    @SerializedName("gender_active")
    @Expose
    private String genderActive;
    @SerializedName("selfi_img")
    @Expose
    private String selfiImg;
    @SerializedName("userlevel_id")
    @Expose
    private String userlevelId;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("cart_no_active")
    @Expose
    private String cartNoActive;
    /**
     * Also typed Object, with the same type-by-value mapping as infoImg, while the neighbouring
     * bank_cart_img and bank_cart_active are plain Strings.
     */
    @SerializedName("bank_cart")
    @Expose
    private Object bankCart;
    @SerializedName("bank_cart_img")
    @Expose
    private String bankCartImg;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * Bound to "createdAt" in camel case, unlike most keys above; renaming the Java field is
     * harmless as long as the annotation value stays the same.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    /**
     * Accessors return the stored reference as is, and the setters overwrite it without
     * validation, so null and empty strings pass straight through.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLimitFirstBuy() {
        return limitFirstBuy;
    }

    public void setLimitFirstBuy(String limitFirstBuy) {
        this.limitFirstBuy = limitFirstBuy;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserlevelId() {
        return userlevelId;
    }

    public void setUserlevelId(String userlevelId) {
        this.userlevelId = userlevelId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirstnameActive() {
        return firstnameActive;
    }

    public void setFirstnameActive(String firstnameActive) {
        this.firstnameActive = firstnameActive;
    }

    public String getLastnameActive() {
        return lastnameActive;
    }

    public void setLastnameActive(String lastnameActive) {
        this.lastnameActive = lastnameActive;
    }

    public String getFathernameActive() {
        return fathernameActive;
    }

    public void setFathernameActive(String fathernameActive) {
        this.fathernameActive = fathernameActive;
    }

    public String getBirthdayActive() {
        return birthdayActive;
    }

    public void setBirthdayActive(String birthdayActive) {
        this.birthdayActive = birthdayActive;
    }

    public String getGenderActive() {
        return genderActive;
    }

    public void setGenderActive(String genderActive) {
        this.genderActive = genderActive;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getMobileActive() {
        return mobileActive;
    }

    public void setMobileActive(String mobileActive) {
        this.mobileActive = mobileActive;
    }

    public String getOnlinePayActive() {
        return onlinePayActive;
    }

    public void setOnlinePayActive(String onlinePayActive) {
        this.onlinePayActive = onlinePayActive;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelVerifyCode() {
        return telVerifyCode;
    }

    public void setTelVerifyCode(String telVerifyCode) {
        this.telVerifyCode = telVerifyCode;
    }

    public String getTelActive() {
        return telActive;
    }

    public void setTelActive(String telActive) {
        this.telActive = telActive;
    }

    /**
     * Returns whatever Gson built for bank_cart, typed as Object; see the field for the possible
     * runtime types.
     */
    public Object getBankCart() {
        return bankCart;
    }

    public void setBankCart(Object bankCart) {
        this.bankCart = bankCart;
    }

    public String getBankCartImg() {
        return bankCartImg;
    }

    public void setBankCartImg(String bankCartImg) {
        this.bankCartImg = bankCartImg;
    }

    public String getBankCartActive() {
        return bankCartActive;
    }

    public void setBankCartActive(String bankCartActive) {
        this.bankCartActive = bankCartActive;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getNationalCodeActive() {
        return nationalCodeActive;
    }

    public void setNationalCodeActive(String nationalCodeActive) {
        this.nationalCodeActive = nationalCodeActive;
    }

    public String getSelfiImg() {
        return selfiImg;
    }

    public void setSelfiImg(String selfiImg) {
        this.selfiImg = selfiImg;
    }

    public String getSelfiActive() {
        return selfiActive;
    }

    public void setSelfiActive(String selfiActive) {
        this.selfiActive = selfiActive;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountNoActive() {
        return accountNoActive;
    }

    public void setAccountNoActive(String accountNoActive) {
        this.accountNoActive = accountNoActive;
    }

    public String getCartNo() {
        return cartNo;
    }

    public void setCartNo(String cartNo) {
        this.cartNo = cartNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCartNoActive() {
        return cartNoActive;
    }

    public void setCartNoActive(String cartNoActive) {
        this.cartNoActive = cartNoActive;
    }

    public String getUserNationalCode() {
        return userNationalCode;
    }

    public void setUserNationalCode(String userNationalCode) {
        this.userNationalCode = userNationalCode;
    }

    public String getUserNationalCodeActive() {
        return userNationalCodeActive;
    }

    public void setUserNationalCodeActive(String userNationalCodeActive) {
        this.userNationalCodeActive = userNationalCodeActive;
    }

    public String getShaba() {
        return shaba;
    }

    public void setShaba(String shaba) {
        this.shaba = shaba;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(Object infoImg) {
        this.infoImg = infoImg;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getInfoTextAdmin() {
        return infoTextAdmin;
    }

    public void setInfoTextAdmin(String infoTextAdmin) {
        this.infoTextAdmin = infoTextAdmin;
    }

    /**
     * Another String flag; this class does not interpret its values.
     */
    public String getUserCanSellWithoutAuthenticate() {
        return userCanSellWithoutAuthenticate;
    }

    public void setUserCanSellWithoutAuthenticate(String userCanSellWithoutAuthenticate) {
        this.userCanSellWithoutAuthenticate = userCanSellWithoutAuthenticate;
    }

    public String getNidVerificationResult() {
        return nidVerificationResult;
    }

    public void setNidVerificationResult(String nidVerificationResult) {
        this.nidVerificationResult = nidVerificationResult;
    }

}
