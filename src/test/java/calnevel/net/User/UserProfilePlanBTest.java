/*
 * Exercises the plan B screens, whose folder and file lists come from get_planb_items in
 * ExchangeStandIn. Some tests run whole flows started from the dashboard or built with
 * Robolectric; others bind the two list adapters directly to items Gson parses from inline JSON.
 * tap, openFolder and assertLink hold the checks the tests share. tap reads the Intent a click
 * started from Robolectric's record of started activities, so the screen started need not run.
 * Folder items carry a title with underscores and file items a full link in the Iink field; both
 * are shown with underscores turned into spaces.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import calnevel.net.Home.API;
import calnevel.net.R;
import calnevel.net.StandInTest;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UserProfilePlanBTest extends StandInTest {

    @Test
    public void anOwnerOpensThePackageFoldersAndTheirFilesFromTheDashboard() throws Exception {
        // ExchangeStandIn lists folders and files only when the user's id is in the planb owners
        // of its data file; anyone else gets a single error item.
        logIn("sara", "sara1234");
        UserProfileDashboard dashboard = Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
        View planB = dashboard.findViewById(R.id.planBLnr);
        // The entry is not visible at once, so the test waits for it before clicking.
        waitUntil(() -> planB.getVisibility() == View.VISIBLE);
        planB.performClick();
        UserProfilePlanBDirectories planBPackage = next(UserProfilePlanBDirectories.class);
        RecyclerView folders = waitForRows((RecyclerView) planBPackage.findViewById(R.id.rvPlanBDirectories), 2);
        // Titles end in a space because the adapter appends one after the spaced name, as the
        // adapter test below shows too.
        assertEquals("Intro Course ", text(folders, 0, R.id.productTitle));
        assertEquals("Market Weekly ", text(folders, 1, R.id.productTitle));

        // The first folder lists three files: an image, shown as a picture without a type row,
        // then a video and a PDF.
        RecyclerView files = openFolder(folders, 0, "Intro Course ", 3);
        assertEquals(View.VISIBLE, files.getChildAt(0).findViewById(R.id.productImage).getVisibility());
        assertEquals(View.GONE, files.getChildAt(0).findViewById(R.id.rowType).getVisibility());
        assertEquals("Welcome Video.mp4", text(files, 1, R.id.rowTypeText));
        assertEquals("Starter Guide.pdf", text(files, 2, R.id.rowTypeText));
        // Clicking a file's type row opens the screen that matches its extension.
        files.getChildAt(1).findViewById(R.id.rowType).performClick();
        UserProfilePlanBVideo video = next(UserProfilePlanBVideo.class);
        // The player gets the https link that ExchangeStandIn builds for step 2, and it must be
        // set to start playing.
        assertLink("Intro_Course/Welcome_Video.mp4", video.exoPlayer.getMediaUri());
        assertTrue(video.exoPlayer.getPlayWhenReady());
        files.getChildAt(2).findViewById(R.id.rowType).performClick();
        UserProfilePlanBPDF pdf = next(UserProfilePlanBPDF.class);
        // The PDF bytes arrive asynchronously. ISO-8859-1 maps each byte to one char, so the first
        // four chars are the file's first four bytes.
        waitUntil(() -> pdf.pdfView.getDocument() != null);
        assertTrue(new String(pdf.pdfView.getDocument(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // The second folder holds a single audio file, which opens the MP3 screen with its spaced
        // name as the title.
        files = openFolder(folders, 1, "Market Weekly ", 1);
        assertEquals("Weekly Review.mp3", text(files, 0, R.id.rowTypeText));
        files.getChildAt(0).findViewById(R.id.rowType).performClick();
        UserProfilePlanBMP3 audio = next(UserProfilePlanBMP3.class);
        assertEquals("Weekly Review.mp3", ((TextView) audio.findViewById(R.id.mp3Title)).getText().toString());
        assertLink("Market_Weekly/Weekly_Review.mp3", audio.exoPlayer.getMediaUri());
        assertTrue(audio.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void folderTitlesShowUnderscoresAsSpacesAndAFolderWithoutTitleIsHidden() {
        // The third item has no title, only error true, the same shape as the refusal
        // ExchangeStandIn sends, and its row must be hidden.
        List<View> rows = bind(new UserProfilePlanBDirectoriesAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new Gson().fromJson("[{'title':'Intro_Course'},{'title':'Extras'},{'error':true}]",
                        PlanbItemsPojo[].class))));
        assertEquals("Intro Course ", shown(rows.get(0), R.id.productTitle));
        assertEquals("Extras ", shown(rows.get(1), R.id.productTitle));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.productLnr).getVisibility());
        // A folder row passes the raw title as product_slug and the spaced form as product_title.
        Intent folder = tap(rows.get(0).findViewById(R.id.productLnr), UserProfilePlanBFiles.class);
        assertEquals("Intro_Course", folder.getStringExtra("product_slug"));
        assertEquals("Intro Course ", folder.getStringExtra("product_title"));
    }

    @Test
    public void filesAreShownAndOpenedByTheirType() {
        // All links share one folder prefix, so each expected URL is that prefix plus the file
        // name with its underscores.
        String folder = "https://files.example/planb/A_B/";
        List<View> rows = bind(new UserProfilePlanBFilesAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Gson().fromJson("[{'Iink':'" + folder + "Cover_Art.jpg'},{'Iink':'" + folder + "Part_1.mp4'},"
                        + "{'Iink':'" + folder + "Part_2.m4v'},{'Iink':'" + folder + "Talk_1.mp3'},"
                        + "{'Iink':'" + folder + "Guide_Book.pdf'}]", PlanbItemsPojo[].class))));
        // The .jpg row shows only the image, with no title and no type row.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.productImage).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.productTitle).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.rowType).getVisibility());
        String[] names = {"Part 1.mp4", "Part 2.m4v", "Talk 1.mp3", "Guide Book.pdf"};
        // Row 0 is the image, so row i matches names[i - 1]; the names keep their extension and
        // swap underscores for spaces.
        for (int i = 1; i < rows.size(); i++) {
            assertEquals(View.GONE, rows.get(i).findViewById(R.id.productImage).getVisibility());
            assertEquals(View.GONE, rows.get(i).findViewById(R.id.productTitle).getVisibility());
            assertEquals(names[i - 1], shown(rows.get(i), R.id.rowTypeText));
        }
        // Both .mp4 and .m4v open the video screen, and the extra carries the link unchanged,
        // underscores included.
        assertEquals(folder + "Part_1.mp4", tap(rows.get(1), UserProfilePlanBVideo.class).getStringExtra("video_url"));
        assertEquals(folder + "Part_2.m4v", tap(rows.get(2), UserProfilePlanBVideo.class).getStringExtra("video_url"));
        // The audio screen also gets the display name as mp3_title.
        Intent audio = tap(rows.get(3), UserProfilePlanBMP3.class);
        assertEquals(folder + "Talk_1.mp3", audio.getStringExtra("mp3_url"));
        assertEquals("Talk 1.mp3", audio.getStringExtra("mp3_title"));
        assertEquals(folder + "Guide_Book.pdf", tap(rows.get(4), UserProfilePlanBPDF.class).getStringExtra("pdf_url"));
    }

    @Test
    public void anErrorAnswerLeavesTheFoldersAndTheFilesEmpty() throws Exception {
        logIn("sara", "sara1234");
        // The 500 answer is arranged before either screen is built, so the first request of both
        // fails.
        serverAnswers("get_planb_items", 500, "{}");
        Activity folders = Robolectric.buildActivity(UserProfilePlanBDirectories.class).setup().get();
        // The files screen needs the folder's slug as an extra.
        Activity files = Robolectric.buildActivity(UserProfilePlanBFiles.class, new Intent(RuntimeEnvironment.getApplication(),
                UserProfilePlanBFiles.class).putExtra("product_slug", "Intro_Course")).setup().get();
        waitForServer();
        // A failed load leaves both adapters with no items, not even an error row.
        assertEquals(0, ((RecyclerView) folders.findViewById(R.id.rvPlanBDirectories)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) files.findViewById(R.id.rvPlanBDirectories)).getAdapter().getItemCount());
    }

    @Test
    public void aRowReusedForAnotherFolderOrFileShowsItsParts() {
        // A FrameLayout inside an activity that has been set up gives createViewHolder a parent
        // with a themed context to inflate into.
        FrameLayout list = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        UserProfilePlanBDirectoriesAdapter folders = new UserProfilePlanBDirectoriesAdapter(list.getContext(),
                Arrays.asList(new Gson().fromJson("[{'error':true},{'title':'Extras'}]", PlanbItemsPojo[].class)));
        // One holder is bound to several positions in turn, as RecyclerView does when it reuses a
        // row.
        UserProfilePlanBDirectoriesAdapter.ViewHolder folder = folders.createViewHolder(list, 0);
        folders.bindViewHolder(folder, 0);
        // Binding the hidden error item first and then a titled one checks that binding makes
        // productLnr visible again instead of only ever hiding it.
        folders.bindViewHolder(folder, 1);
        assertEquals(View.VISIBLE, folder.itemView.findViewById(R.id.productLnr).getVisibility());

        UserProfilePlanBFilesAdapter files = new UserProfilePlanBFilesAdapter(list.getContext(), Arrays.asList(
                new Gson().fromJson("[{'Iink':'https://files.example/A.jpg'},{'Iink':'https://files.example/B.mp4'}]",
                        PlanbItemsPojo[].class)));
        UserProfilePlanBFilesAdapter.ViewHolder file = files.createViewHolder(list, 0);
        // Image, then video, then the image again: each bind must restore the views the previous
        // bind hid.
        files.bindViewHolder(file, 0);
        files.bindViewHolder(file, 1);
        assertEquals(View.VISIBLE, file.itemView.findViewById(R.id.rowType).getVisibility());
        files.bindViewHolder(file, 0);
        assertEquals(View.VISIBLE, file.itemView.findViewById(R.id.productImage).getVisibility());
    }

    @Test
    public void aPdfOverHttpLoadsAndItsDialogAndTimerEndWithTheLoadAndTheScreen() throws Exception {
        ActivityController<UserProfilePlanBPDF> screen = Robolectric.buildActivity(UserProfilePlanBPDF.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfilePlanBPDF.class)
                        .putExtra("pdf_url", API.BASE_URL + "files/planb/Intro_Course/Starter_Guide.pdf")).setup();
        UserProfilePlanBPDF pdf = screen.get();
        waitUntil(() -> pdf.pdfView.getDocument() != null);
        // The loading dialog must be gone once the document is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After destroy the handler must hold no pending message whose what is 0, so its timer
        // does not outlive the screen.
        screen.pause().stop().destroy();
        assertFalse(pdf.handler.hasMessages(0));
    }

    @Test
    public void theAudioPausesForAnotherTabAndBothPlayersAreReleasedWhenTheirScreensClose() {
        ActivityController<UserProfilePlanBMP3> audio = Robolectric.buildActivity(UserProfilePlanBMP3.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfilePlanBMP3.class)
                        .putExtra("mp3_url", "https://files.example/Talk.mp3")).setup();
        // Tapping another tab, page_1, must pause playback.
        click(audio.get(), R.id.page_1);
        assertFalse(audio.get().exoPlayer.getPlayWhenReady());
        // The screen goes through a full stop and restart before leaving, and the player must
        // still be released at the end.
        audio.pause().stop().restart().start().resume();
        audio.get().onBackPressed();
        audio.pause().stop().destroy();
        assertTrue(audio.get().exoPlayer.isReleased());

        ActivityController<UserProfilePlanBVideo> video = Robolectric.buildActivity(UserProfilePlanBVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfilePlanBVideo.class)
                        .putExtra("video_url", "https://files.example/Part.mp4")).setup();
        video.get().onBackPressed();
        video.pause().stop().destroy();
        assertTrue(video.get().exoPlayer.isReleased());
    }

    /** Taps the row (a file's row by its type line) and answers the screen it started. */
    private static Intent tap(View row, Class<?> screen) {
        // A view with a rowType child, such as a file row, is clicked through that child; any
        // other view is clicked itself.
        View target = row.findViewById(R.id.rowType) != null ? row.findViewById(R.id.rowType) : row;
        target.performClick();
        // getNextStartedActivity takes an Intent off Robolectric's list of started activities, so
        // the same one is not read twice; a click that started nothing gives null and fails on
        // getComponent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Clicks a folder row, checks that the files screen's header shows the folder title, then
     * returns the files list once it holds the expected number of rows.
     */
    private static RecyclerView openFolder(RecyclerView folders, int row, String title, int files) throws Exception {
        folders.getChildAt(row).performClick();
        UserProfilePlanBFiles folder = next(UserProfilePlanBFiles.class);
        assertEquals(title, ((TextView) folder.findViewById(R.id.header_title)).getText().toString());
        return waitForRows((RecyclerView) folder.findViewById(R.id.rvPlanBDirectories), files);
    }

    /** The player was handed the file's https link on the stand-in. */
    private static void assertLink(String file, Uri played) {
        // The https port is chosen freely at start, so the pattern allows any port; the played URL
        // doubles as the failure message.
        assertTrue(played.toString(), played.toString().matches("https://127\\.0\\.0\\.1:\\d+/files/planb/" + file));
    }
}
