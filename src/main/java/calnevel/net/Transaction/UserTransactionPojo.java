/*
 * Top-level Gson model of the user transaction response: user_exist tells whether the account was
 * found and transactions_data holds its records. Both stay null when their keys are missing from
 * the JSON.
 */
package calnevel.net.Transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserTransactionPojo {

    @SerializedName("user_exist")
    @Expose
    private Boolean userExist;
    @SerializedName("transactions_data")
    @Expose
    private List<TransactionsDatum> transactionsData = null;

    public Boolean getUserExist() {
        return userExist;
    }

    public void setUserExist(Boolean userExist) {
        this.userExist = userExist;
    }

    public List<TransactionsDatum> getTransactionsData() {
        return transactionsData;
    }

    public void setTransactionsData(List<TransactionsDatum> transactionsData) {
        this.transactionsData = transactionsData;
    }

}
