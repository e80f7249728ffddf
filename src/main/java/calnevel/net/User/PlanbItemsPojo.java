/*
 * Holds one item that Gson reads from JSON: a link, a title and an error flag. Each field is
 * filled from the key named in its SerializedName annotation and reached through plain getters and
 * setters.
 */
package calnevel.net.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanbItemsPojo {

    @SerializedName("Iink")
    @Expose
    private String link;
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("title")
    @Expose
    private String title;


    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
