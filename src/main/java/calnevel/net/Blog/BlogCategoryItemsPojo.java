/*
 * One blog post in a category's list as Gson parses it: id, title and image URL, all Strings
 * filled by JSON key and exposed only through getters.
 */
package calnevel.net.Blog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlogCategoryItemsPojo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
