/*
 * Holds the current_version string from the version check; HomeJobsTest shows the update screen
 * opening only when the server's value changes.
 */
package calnevel.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePojo {

    @SerializedName("current_version")
    @Expose
    private String currentVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }
}
