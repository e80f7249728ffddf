package calnevel.net.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the selfie. */
public class UserProfileAxSelfiTest extends StandInTest {

    @Test
    public void pickedSelfieIsUploadedAwaitsApprovalAndShowsWhenOpenedAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileAxSelfi selfie = open(signUp(), R.id.selfiImage, UserProfileAxSelfi.class);
        click(selfie, R.id.button);
        pickImageFromGallery(selfie);
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس شما با موفقیت بار گزاری شد");
        UserProfileDashboard dashboard = Robolectric.buildActivity(UserProfileDashboard.class).setup().get();
        waitForText((TextView) dashboard.findViewById(R.id.selfiImageFlag), "منتظر تایید مدیر");
        selfie = open(dashboard, R.id.selfiImage, UserProfileAxSelfi.class);
        waitForServer();
        waitForImage((ImageView) selfie.findViewById(R.id.selfiImagePreview));
    }

    @Test
    public void selfieTheGalleryGivesNoFilePathForIsUploadedFromACopy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileAxSelfi selfie = open(signUp(), R.id.selfiImage, UserProfileAxSelfi.class);
        click(selfie, R.id.button);
        Uri picked = Uri.parse("content://nopath/images/1");
        Robolectric.setupContentProvider(NoPathGallery.class, "nopath");
        final byte[] image = Files.readAllBytes(Paths.get("stubs/exchange/files/planb/Intro_Course/Course_Cover.jpg"));
        shadowOf(selfie.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        Intent request = shadowOf(selfie).getNextStartedActivityForResult().intent;
        shadowOf(selfie).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس شما با موفقیت بار گزاری شد");
        // the server keeps the copied image: the screen opened again shows it
        selfie = Robolectric.buildActivity(UserProfileAxSelfi.class).setup().get();
        waitForServer();
        waitForImage((ImageView) selfie.findViewById(R.id.selfiImagePreview));
    }

    @Test
    public void loggedOutUserSeesTheServerRefuseTheSelfie() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileAxSelfi selfie = Robolectric.buildActivity(UserProfileAxSelfi.class).setup().get();
        click(selfie, R.id.button);
        pickImageFromGallery(selfie);
        waitForText((TextView) selfie.findViewById(R.id.alert), "فیلد user_id و عکس سلفی نمیتوانند خالی باشند");
    }

    @Test
    public void approvedSelfieHidesTheButton() throws Exception {
        UserProfileAxSelfi selfie = open(dashboard("sara", "sara1234"), R.id.selfiImage, UserProfileAxSelfi.class);
        waitForText((TextView) selfie.findViewById(R.id.alert), "عکس سلفی شما توسط صرافی نمونه تایید شده است");
        assertEquals(View.GONE, selfie.findViewById(R.id.button).getVisibility());
    }

    /** A gallery whose media rows carry no file path (DATA is null), as on newer systems. */
    public static class NoPathGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {null});
            return cursor;
        }
    }
}
