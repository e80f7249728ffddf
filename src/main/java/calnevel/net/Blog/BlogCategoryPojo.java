/*
 * One blog category as Gson parses it: id, name and image URL as Strings. BlogCategoryAdapter
 * shows the name and image and passes the id and name on a tap.
 */
package calnevel.net.Blog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlogCategoryPojo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
