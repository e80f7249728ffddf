/*
 * Holds the JSON reply of the card lookup, filled by Gson through the SerializedName keys. The
 * activity reads error first, then either errorMessage or the owner, shaba number, bank name and
 * deposit fields. The remaining fields are only exposed through their getters and setters.
 */
package calnevel.net.Bankcart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBankCartDataPojo {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("card_owner")
    @Expose
    private String cardOwner;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("shaba_no")
    @Expose
    private String shabaNo;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("deposit")
    @Expose
    private String deposit;
    @SerializedName("card")
    @Expose
    private String card;
    @SerializedName("deposit_status")
    @Expose
    private String depositStatus;
    @SerializedName("deposit_description")
    @Expose
    private String depositDescription;
    @SerializedName("deposit_owners")
    @Expose
    private List<DepositOwner> depositOwners = null;
    @SerializedName("similar_bankName_id")
    @Expose
    private String similarBankNameId;

    /**
     * The caller compares this with false, and only then reads the detail fields below.
     */
    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShabaNo() {
        return shabaNo;
    }

    public void setShabaNo(String shabaNo) {
        this.shabaNo = shabaNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getDepositDescription() {
        return depositDescription;
    }

    public void setDepositDescription(String depositDescription) {
        this.depositDescription = depositDescription;
    }

    public List<DepositOwner> getDepositOwners() {
        return depositOwners;
    }

    public void setDepositOwners(List<DepositOwner> depositOwners) {
        this.depositOwners = depositOwners;
    }

    public String getSimilarBankNameId() {
        return similarBankNameId;
    }

    public void setSimilarBankNameId(String similarBankNameId) {
        this.similarBankNameId = similarBankNameId;
    }

}
