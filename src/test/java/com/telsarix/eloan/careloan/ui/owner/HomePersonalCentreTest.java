/*
 * Drives the personal-centre screen through an avatar upload from the camera and then from the
 * gallery, and through the identity page's masked view, its validation and a name change. Each
 * step is checked against the account's record on the server and against the main screen. Each
 * test opens the centre for its own phone number, so the two tests share no account. The avatar
 * steps must run in this order: the gallery upload has to follow the camera upload for the file
 * count to reach two and for the avatar to point at the second file's URL.
 */
package com.telsarix.eloan.careloan.ui.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class HomePersonalCentreTest extends HomeScreens {
    /**
     * These are the permissions in the exact order the camera button requests them. The same array
     * is compared with the request and then granted, so if the app changes its order, this array
     * must change too.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void avatarFromTheCameraAndTheGalleryIsUploaded() throws Exception {
        PersonalCenterActivity centre = personalCentre("13200000030", "王五", "110101199001011253");
        ShadowActivity screen = shadowOf(centre);

        tap(centre, R.id.ll_photo);
        popup().findViewById(R.id.btn_take_picture).performClick();
        // The camera button asks for permissions before it starts the capture. The test checks
        // that request, grants it, and then answers it by calling the activity's callback itself.
        assertArrayEquals(CAMERA, screen.getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(CAMERA);
        // All three results are 0, which is PackageManager.PERMISSION_GRANTED. The capture intent
        // is only looked for after this callback has run.
        centre.onRequestPermissionsResult(6, CAMERA, new int[]{0, 0, 0});
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its photo to the file the output URI names (the app's FileProvider path "photo")
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo file is put in place before the result is delivered, because the screen reads
        // it from the output location when it gets RESULT_OK. The file name comes from the last
        // segment of the output URI.
        Files.copy(picture(0xffff0000).toPath(), new File(centre.getFilesDir(), "photo/" + output.getLastPathSegment()).toPath());
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload is asynchronous, so the test polls until exactly one AVATAR file is on the
        // server and the success toast is showing.
        waitFor("the camera photo uploaded", () -> avatars("13200000030") == 1 && "头像上传成功".equals(toast()));

        tap(centre, R.id.ll_photo);
        popup().findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Unlike the camera result, which carries no data, the gallery result carries the picked
        // image as a file URI in the returned intent's data.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(0xff0000ff))));
        // A count of two shows that the gallery upload adds a second AVATAR file and keeps the
        // camera one.
        waitFor("the gallery photo uploaded", () -> avatars("13200000030") == 2);
        JsonObject state = state("13200000030");
        JsonArray files = state.getAsJsonArray("files");
        // The account's avatar must equal the URL of the second file, so the latest upload is the
        // one in use.
        assertEquals(files.get(1).getAsJsonObject().get("url").getAsString(), state.get("avatar").getAsString());
        // The test leaves the third tab and comes back, so the checks below see that tab as it
        // stands after both uploads.
        selectTab(main, 0);
        selectTab(main, 2);
        assertEquals("已认证", text(main, R.id.tv_auth));
        // the profile tab shows the uploaded photo (loaded from the server's URL) instead of the 96 px placeholder
        ImageView photo = main.findViewById(R.id.iv_photo);
        waitFor("the photo on the profile", () -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() != 96);
    }

    @Test
    public void identityInfoShowsTheMaskedDataAndUpdatesTheRealName() throws Exception {
        PersonalCenterActivity centre = personalCentre("13200000031", "赵六", "110101199001011261");
        // The identity page opens from the centre as the next started activity.
        tap(centre, R.id.tv_identity_info);
        IdentityInfoActivity identity = next(IdentityInfoActivity.class);
        // Before editing, the fields are masked. The name keeps only its first character. The
        // 18-character ID keeps its first and last four characters with ten stars between them.
        // The 11-digit phone keeps its first and last three digits with five stars between them.
        assertEquals("赵*", text(identity, R.id.tv_name));
        assertEquals("1101**********1261", text(identity, R.id.tv_id_number));
        assertEquals("132*****031", text(identity, R.id.tv_phone));

        // The title's right button turns on editing, and the full ID number then shows unmasked.
        tap(identity, R.id.title_right);
        assertEquals("110101199001011261", text(identity, R.id.tv_id_number));
        // An empty name is refused with a toast that is read right away, with no waiting.
        type(identity, R.id.tv_name, "");
        tap(identity, R.id.btn_identity_update);
        assertEquals("姓名不能为空", toast());
        type(identity, R.id.tv_name, "赵六");
        // A changed ID number is refused by the server, since the account is already verified. The
        // refusal arrives asynchronously, hence the waitFor.
        type(identity, R.id.tv_id_number, "110101199001011245");
        tap(identity, R.id.btn_identity_update);
        waitFor("the server's refusal", () -> "账户已实名认证，不能更换身份证".equals(toast()));

        // The original ID number is put back and only the name is changed, which the server
        // accepts.
        type(identity, R.id.tv_id_number, "110101199001011261");
        type(identity, R.id.tv_name, "赵小六");
        tap(identity, R.id.btn_identity_update);
        waitFor("the update", () -> "身份信息修改成功".equals(toast()));
        assertEquals("赵小六", state("13200000031").get("realName").getAsString());
        assertEquals("110101199001011261", state("13200000031").get("idNo").getAsString());
        // The main screen's left title shows the new name, so the update reaches the main screen
        // as well.
        assertEquals("赵小六", text(main, R.id.tv_title_left));
    }

    /**
     * Counts the entries of type AVATAR in the account's server files and ignores every other
     * type. Each avatar upload therefore adds exactly one to the count.
     */
    private int avatars(String phone) {
        int n = 0;
        for (com.google.gson.JsonElement f : state(phone).getAsJsonArray("files")) {
            n += "AVATAR".equals(f.getAsJsonObject().get("type").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
