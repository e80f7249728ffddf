/*
 * Holds one of the user's bank cards as Gson parses it: card number, owner name, bank name,
 * account number and shaba number. Each is a String filled by its JSON key and read only through a
 * getter. UserMyBankCardsTest expects all five in a row of the card list.
 */
package calnevel.net.Bankcart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBankCards {

    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("account_no")
    @Expose
    private String accountNo;
    @SerializedName("shaba_no")
    @Expose
    private String shabaNo;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getShabaNo() {
        return shabaNo;
    }
}
