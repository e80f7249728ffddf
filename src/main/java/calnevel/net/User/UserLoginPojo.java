/*
 * Login reply as Gson parses it: whether the user exists, plus id, username and user level as
 * Strings. userExist is a boxed Boolean, so a reply without user_exist gives null rather than
 * false.
 */
package calnevel.net.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginPojo {

    @SerializedName("user_exist")
    @Expose
    private Boolean userExist;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("userlevel")
    @Expose
    private String userlevel;

    public Boolean getUserExist() {
        return userExist;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getUserlevel() {
        return userlevel;
    }
}
