/*
 * Common server reply for actions: an error flag, an error message, a result string, and on some
 * replies a user id and a gateway link. Gson leaves any field whose key is absent at null, so
 * callers must handle a null Boolean from getError before unboxing it.
 */
package calnevel.net.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerErrorPojo {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("gateway_link")
    @Expose
    private String gateway_link;

    public Boolean getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getGateway_link() {
        return gateway_link;
    }
}
