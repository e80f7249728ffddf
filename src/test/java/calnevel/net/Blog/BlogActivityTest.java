/*
 * Walks the blog from the home screen's third tab through the category list and a category's post
 * list to one post's page.
 */
package calnevel.net.Blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlogActivityTest extends StandInTest {

    @Test
    public void blogTabShowsTheCategoriesTheirPostsAndAPostsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.page_3);
        BlogActivity blog = next(BlogActivity.class);
        // The two categories must appear in this order.
        RecyclerView categories = waitForRows((RecyclerView) blog.findViewById(R.id.rvCategoryBlog), 2);
        assertEquals("آموزش", text(categories, 0, R.id.categoryTitle));
        assertEquals("اخبار بازار", text(categories, 1, R.id.categoryTitle));

        // Tapping the first category passes its name on, so the posts screen's header shows it.
        // The posts list reuses the rvCategoryBlog and categoryTitle ids.
        categories.getChildAt(0).performClick();
        BlogActivityItems category = next(BlogActivityItems.class);
        assertEquals("آموزش", ((TextView) category.findViewById(R.id.header_title)).getText().toString());
        RecyclerView posts = waitForRows((RecyclerView) category.findViewById(R.id.rvCategoryBlog), 2);
        assertEquals("بیت کوین چیست؟", text(posts, 0, R.id.categoryTitle));
        assertEquals("راهنمای خرید تتر", text(posts, 1, R.id.categoryTitle));

        // The tap goes to the post's image rather than the whole row. The opened WebView must have
        // loaded that post's page, identified by its id.
        posts.getChildAt(1).findViewById(R.id.categoryImage).performClick();
        BlogSingleItem post = next(BlogSingleItem.class);
        assertEquals("https://sample-exchange.example/cli/app_news/index.php?id=12",
                shadowOf((WebView) post.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
