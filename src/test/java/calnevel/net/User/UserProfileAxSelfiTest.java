/*
 * Checks the selfie screen, UserProfileAxSelfi: each upload test grants storage read permission,
 * taps the button, picks an image from the gallery and waits for the alert. Success is then
 * confirmed from other screens, through the dashboard's selfie flag and through the preview image
 * loaded from the server when the screen is opened again. Refusal and approval cases are read from
 * the alert text the server's answer puts there.
 */
package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The selfie. */
public class UserProfileAxSelfiTest extends StandInTest {

    @Test
    public void pickedSelfieIsUploadedAwaitsApprovalAndShowsWhenOpenedAgain() throws Exception {
        // Granted before the pick so the gallery path runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileAxSelfi selfie = open(signUp(), R.id.selfiImage, UserProfileAxSelfi.class);
        click(selfie, R.id.button);
        pickImageFromGallery(selfie);
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس شما با موفقیت بار گزاری شد");
        // A new dashboard is built so it loads the status again instead of keeping the one it had.
        UserProfileDashboard dashboard = Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
        waitForText((TextView) dashboard.findViewById(R.id.selfiImageFlag), "منتظر تایید مدیر");
        selfie = open(dashboard, R.id.selfiImage, UserProfileAxSelfi.class);
        waitForServer();
        // The preview can only show after the screen's own server call, so the wait comes first.
        waitForImage((ImageView) selfie.findViewById(R.id.selfiImagePreview));
    }

    @Test
    public void selfieTheGalleryGivesNoFilePathForIsUploadedFromACopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileAxSelfi selfie = open(signUp(), R.id.selfiImage, UserProfileAxSelfi.class);
        click(selfie, R.id.button);
        // The gallery returns an image with no file path, so the screen must upload a copy of it.
        pickImageWithoutPathFromGallery(selfie);
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس شما با موفقیت بار گزاری شد");
        // the server keeps the copied image: the screen opened again shows it
        selfie = Robolectric.buildActivity(UserProfileAxSelfi.class).setup().get();
        waitForServer();
        waitForImage((ImageView) selfie.findViewById(R.id.selfiImagePreview));
    }

    @Test
    public void loggedOutUserSeesTheServerRefuseTheSelfie() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Opened without any login, so there is no user id and the server's own refusal text is
        // shown.
        UserProfileAxSelfi selfie = Robolectric.buildActivity(UserProfileAxSelfi.class).setup().get();
        click(selfie, R.id.button);
        pickImageFromGallery(selfie);
        waitForText((TextView) selfie.findViewById(R.id.alert), "فیلد user_id و عکس سلفی نمیتوانند خالی باشند");
    }

    @Test
    public void approvedSelfieHidesTheButton() throws Exception {
        // sara's selfie is already approved, so the screen reports approval and hides the upload
        // button.
        UserProfileAxSelfi selfie = open(dashboard("sara", "sara1234"), R.id.selfiImage, UserProfileAxSelfi.class);
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس سلفی شما توسط صرافی نمونه تایید شده است");
        assertEquals(View.GONE, selfie.findViewById(R.id.button).getVisibility());
    }
}
