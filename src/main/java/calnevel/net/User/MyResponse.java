/*
 * Minimal server reply with an error flag, an error message and a result string, filled by Gson
 * from JSON keys. An absent error key leaves getError returning null, not false.
 */
package calnevel.net.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_message")
    @Expose
    private String error_message;
    @SerializedName("result")
    @Expose
    private String result;

    public Boolean getError() {
        return error;
    }

    public String getError_message() {
        return error_message;
    }

    public String getResult() {
        return result;
    }
}
