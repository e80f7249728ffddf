/*
 * Declares the Retrofit endpoints the app calls on one server script. Each relative URL fixes the
 * operation in a task query parameter, and the other inputs travel as query parameters, form
 * fields or multipart parts. Each method returns an unexecuted Call whose body a converter maps
 * into the declared pojo, list or raw body. Nothing is sent until the caller runs execute() or
 * enqueue(), and each Call can be run only once. The relative paths resolve against the base URL
 * of whichever Retrofit instance builds this interface.
 */
package calnevel.net.Home;

import calnevel.net.Bankcart.UserBankCards;
import calnevel.net.Bankcart.UserBankCartDataPojo;
import calnevel.net.Blog.BlogCategoryItemsPojo;
import calnevel.net.Blog.BlogCategoryPojo;
import calnevel.net.Shop.ShopMainPojo;
import calnevel.net.Transaction.UserTransactionPojo;
import calnevel.net.UpdatePojo;
import calnevel.net.User.MyResponse;
import calnevel.net.User.PlanbItemsPojo;
import calnevel.net.User.UserLoginPojo;
import calnevel.net.User.UserProfileDataPojo;
import calnevel.net.Wallets.UserWalletsPojo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PricesApiInterface {

    /**
     * Takes no arguments and expects a JSON array, each element becoming one PricesPojo.
     */
    @GET("cli/app_api.php?task=get_currency_prices")
    Call<List<PricesPojo>> getPricesHomePage();

    @GET("cli/app_api.php?task=get_planb_items")
    Call<List<PlanbItemsPojo>> getPlanBDirectories(
            @Query("user_id") String user_id,
            @Query("step") String step);

    /**
     * Uses the same task as getPlanBDirectories and differs only by the extra folder_name
     * parameter.
     */
    @GET("cli/app_api.php?task=get_planb_items")
    Call<List<PlanbItemsPojo>> getPlanBFiles(
            @Query("user_id") String user_id,
            @Query("step") String step,
            @Query("folder_name") String folder_name);

    /**
     * Expects a single JSON object rather than an array, as does each call here whose type is not
     * wrapped in List.
     */
    @GET("cli/app_api.php?task=check_version")
    Call<UpdatePojo> checkAppVersion();

    @GET("cli/app_api.php?task=get_user_profile")
    Call<UserProfileDataPojo> getUserProfileAllFields(@Query("user_id") String sourceId);

    @GET("cli/app_api.php?task=personal_information_authorization")
    Call<ServerErrorPojo> barresyEhrazHoviyat(@Query("user_id") String sourceId);

    /**
     * Sends the same user_id as the call above plus an otp_code, both as query parameters.
     */
    @GET("cli/app_api.php?task=personal_information_authorization_with_otp_code")
    Call<ServerErrorPojo> checkEhrazHoviyatSMSCode(@Query("user_id") String sourceId,@Query("otp_code") String otp_code);

    /**
     * All fourteen values go as query parameters of a GET, so each is URL-encoded into the request
     * line, snapImage included. Any null value is left out.
     */
    @GET("cli/app_api.php?task=transaction_buy")
    Call<ServerErrorPojo> checkDargahDataIsApproved(
            @Query("user_id") String user_id,
            @Query("gateway") String gateway,
            @Query("paymentType") String paymentType,
            @Query("unit") String unit,
            @Query("card_number_user") String card_number_user,
            @Query("walletNumber") String walletNumber,
            @Query("tagRipl") String tagRipl,
            @Query("paymentValue") String paymentValue,
            @Query("sourceId") String sourceId,
            @Query("sourceName") String sourceName,
            @Query("sourceValue") String sourceValue,
            @Query("sourceType") String sourceType,
            @Query("snapImage") String snapImage,
            @Query("input_hidden_karmozd_type") String input_hidden_karmozd_type);

    /**
     * The first part name closes the quote early, so the Content-Disposition header Retrofit
     * builds carries name="transImg" followed by filename="myfile.jpg", and the image is sent as a
     * file part. Every other value is its own part, built by the caller as a RequestBody.
     */
    @Multipart
    @POST("cli/app_api.php?task=transaction_sell")
    Call<MyResponse> transaction_sellFunc(
                                          @Part("transImg\"; filename=\"myfile.jpg\" ") RequestBody image,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("paymentValue") RequestBody paymentValue,
                                          @Part("sourceId") RequestBody sourceId,
                                          @Part("sourceName") RequestBody sourceName,
                                          @Part("sourceValue") RequestBody sourceValue,
                                          @Part("sourceType") RequestBody sourceType,
                                          @Part("walletNumber") RequestBody walletNumber,
                                          @Part("shabaNo") RequestBody shabaNo,
                                          @Part("accountNo") RequestBody accountNo,
                                          @Part("sendlink") RequestBody sendlink,
                                          @Part("card_number_id") RequestBody card_number_id,
                                          @Part("sourceForm") RequestBody sourceForm,
                                          @Part("transId") RequestBody transId,
                                          @Part("unit") RequestBody unit,
                                          @Part("input_hidden_karmozd_type") RequestBody input_hidden_karmozd_type);

    /**
     * Username and password go in a URL-encoded form body, not the query string. A null field is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("cli/app_api.php?task=loginJoomlaUser")
    Call<UserLoginPojo> getUserLoginData(@Field("username") String username,
                                         @Field("password") String password);

    /**
     * Registration answers with the same ServerErrorPojo type as several other calls, not a user
     * object.
     */
    @FormUrlEncoded
    @POST("cli/app_api.php?task=addJoomlaUser")
    Call<ServerErrorPojo> registerUser(@Field("username") String username,
                                         @Field("password") String password,
                                         @Field("name") String name,
                                         @Field("email") String email);

    @GET("cli/app_api.php?task=get_transactions_of_user")
    Call<UserTransactionPojo> getUserTransactionData(@Query("user_id") String user_id);

    @GET("cli/app_api.php?task=get_wallets_of_user")
    Call<List<UserWalletsPojo>> getUserWallets(@Query("user_id") String user_id);

    /**
     * Both bank-card list methods hit the same task and differ only in passing user_id as an
     * Integer or a String. Either way, Retrofit writes its string form into the URL.
     */
    @GET("cli/app_api.php?task=get_cards_of_user")
    Call<List<UserBankCards>> getUserBankCards(@Query("user_id") Integer user_id);

    @GET("cli/app_api.php?task=get_cards_of_user")
    Call<List<UserBankCards>> getUserBankCardsList(@Query("user_id") String user_id);

    @GET("cli/app_api.php?task=check_cardnumber_is_validate")
    Call<UserBankCartDataPojo> getUserCartBankData(@Query("cardnumber") String cardnumber);

    @GET("cli/app_api.php?task=get_k2_categories")
    Call<List<BlogCategoryPojo>> getBlogCategory();

    /**
     * category_id is declared as a String, so the caller converts any numeric id before calling.
     */
    @GET("cli/app_api.php?task=get_k2_items_by_category_id")
    Call<List<BlogCategoryItemsPojo>> getBlogSingleCategoryItems(@Query("category_id") String category_id);

    @GET("cli/app_api.php?task=get_ledgernano_selected_products_detail")
    Call<List<ShopMainPojo>> getShopProducts();

    /**
     * Uses the same filename trick as transaction_sellFunc, here under the selfi_image part name,
     * with user_id as a second text part.
     */
    @Multipart
    @POST("cli/app_api.php?task=set_selfi_image_of_user")
    Call<MyResponse> uploadImage(@Part("selfi_image\"; filename=\"myfile.jpg\" ") RequestBody file,
                                 @Part("user_id") RequestBody user_id);

    @GET("cli/app_api.php?task=add_wallet_to_user")
    Call<ServerErrorPojo> addWalletToUser(@Query("user_id") String user_id,
                                         @Query("wallet_address") String wallet_address,
                                         @Query("source_name") String source_name,
                                         @Query("tag_address") String tag_address);

    /**
     * The three landline methods below mirror these three mobile ones, with their own task names
     * and a tel_number key in place of mobile_number.
     */
    @GET("cli/app_api.php?task=send_sms_code_to_mobile")
    Call<MyResponse> checkPhoneNumberRequestCode(@Query("user_id") String user_id);

    @GET("cli/app_api.php?task=verify_mobile_by_sms_code")
    Call<MyResponse> checkPhoneNumberRequestCodeAddToDB(@Query("user_id") String user_id,
                                                        @Query("vcode") String vcode);

    @GET("cli/app_api.php?task=set_mobile_number_of_user")
    Call<MyResponse> addUserNumberToDB(@Query("user_id") String user_id,@Query("mobile_number") String mobile_number);


    @GET("cli/app_api.php?task=send_voice_call_to_verify_tel")
    Call<MyResponse> checkHomeNumberRequestCode(@Query("user_id") String user_id);

    @GET("cli/app_api.php?task=verify_tel_by_send_code")
    Call<MyResponse> checkHomeNumberRequestCodeAddToDB(@Query("user_id") String user_id,
                                                        @Query("vcode") String vcode);

    /**
     * The Java parameter is named mobile_number, but only the annotation value reaches the server,
     * so it is sent as tel_number.
     */
    @GET("cli/app_api.php?task=set_tel_number_of_user")
    Call<MyResponse> addUserHomeNumberToDB(@Query("user_id") String user_id,@Query("tel_number") String mobile_number);

    /**
     * The birthday goes as three separate day, month and year strings; nothing here checks their
     * format.
     */
    @GET("cli/app_api.php?task=set_personal_information")
    Call<ServerErrorPojo> addUserPIForEhrazHoviyat(
            @Query("user_id") String user_id,
            @Query("firstname") String firstname,
            @Query("lastname") String lastname,
            @Query("fathername") String fathername,
            @Query("user_national_code") String user_national_code,
            @Query("gender") String gender,
            @Query("birthday_user_day") String birthday_user_day,
            @Query("birthday_user_month") String birthday_user_month,
            @Query("birthday_user_year") String birthday_user_year);

    /**
     * Takes the same six parameters as addCartBankToDB below; only the task name differs.
     */
    @GET("cli/app_api.php?task=submit_cardnumber_of_user")
    Call<ServerErrorPojo> addSomeCartBanksToDB(
            @Query("user_id") String user_id,
            @Query("cardnumber") String cardnumber,
            @Query("card_owner") String card_owner,
            @Query("shaba_no") String shaba_no,
            @Query("account_no") String account_no,
            @Query("bank_name") String bank_name);

    @GET("cli/app_api.php?task=submit_cardnumber_of_user_from_profile")
    Call<ServerErrorPojo> addCartBankToDB(
            @Query("user_id") String user_id,
            @Query("cardnumber") String cardnumber,
            @Query("card_owner") String card_owner,
            @Query("shaba_no") String shaba_no,
            @Query("account_no") String account_no,
            @Query("bank_name") String bank_name);

    /**
     * Returns the raw ResponseBody with no conversion, so the caller reads it and must close it to
     * release the connection.
     */
    @GET("cli/app_api.php?task=get_ip_location")
    Call<ResponseBody> checkUserIP();


}
