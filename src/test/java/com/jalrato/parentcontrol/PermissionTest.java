/*
 * Drives PermissionTool through Android's permission flow. Each call is checked against the
 * request it makes, and the user's answer is delivered back through the activity as the framework
 * would. The tests fix which Unity method each request code reports to and the chain of requests
 * the network code makes. They also fix the numeric audio states for student video, and that an
 * empty refusal method means no message.
 */
package com.jalrato.parentcontrol;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalrato.parentcontrol.uikit.RecordPermission;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class PermissionTest extends AppTest {
    private final PermissionTool tool = new PermissionTool();

    /**
     * The last request must carry this code and exactly this one permission.
     */
    private void assertAsked(int requestCode, String permission) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
    }

    /** Plays the system: the user's answer to the permission dialog, delivered as Android does. */
    private void answer(int requestCode, String permission, boolean granted) {
        // Granting first makes later checks see the permission as held. A refusal revokes nothing,
        // so an earlier grant stays.
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // dispatchRequestPermissionsResult is the hidden Activity method Android uses to deliver
        // the dialog's answer to the activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, answer));
    }

    private void rationale(String permission, boolean show) {
        // Sets what shouldShowRequestPermissionRationale reports for the permission when the next
        // answer is handled.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    @Test
    public void getRecordPermissionAsksOnlyWhenMissing() {
        int avatar = RecordPermission.PERMISSIONS_Head_Portrait;
        assertFalse(tool.GetRecord(CAMERA));
        // With the permission missing, the call returns false and opens the dialog under the
        // caller's code.
        assertFalse(tool.GetRecordPermission(CAMERA, "Avatar", "OnCamera", avatar, "OnNoCamera"));
        assertAsked(avatar, CAMERA);
        answer(avatar, CAMERA, false);
        tool.GetRecordPermission(CAMERA, "Avatar", "OnCamera", avatar, "OnNoCamera");
        answer(avatar, CAMERA, true);
        // An empty refusal method means the refusal below sends Unity nothing.
        tool.GetRecordPermission(RECORD_AUDIO, "Map", "OnNear", RecordPermission.PERMISSIONS_NearOrg, "");
        answer(RecordPermission.PERMISSIONS_NearOrg, RECORD_AUDIO, false);

        assertTrue(tool.GetRecord(CAMERA));
        assertTrue(tool.GetRecordPermission(CAMERA, "Avatar", "OnCamera", avatar, "OnNoCamera"));
        // The granted camera call asked for nothing, so the last request is still the audio one.
        assertAsked(RecordPermission.PERMISSIONS_NearOrg, RECORD_AUDIO);

        assertEquals(List.of("Avatar.OnNoCamera: ", "Avatar.OnCamera: "), UnityPlayer.messages);
    }

    @Test
    public void cancelledRequestCountsAsRefusal() {
        tool.GetRecordPermission(CAMERA, "Avatar", "OnCamera", RecordPermission.PERMISSIONS_Head_Portrait, "OnNoCamera");
        // Android answers a cancelled request with empty arrays.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, RecordPermission.PERMISSIONS_Head_Portrait), ClassParameter.from(Intent.class, null));
        // A cancelled dialog reaches Unity through the refusal method, exactly like a denial.
        assertEquals(List.of("Avatar.OnNoCamera: "), UnityPlayer.messages);
    }

    @Test
    public void networkCodeChainsAudioThenCameraBeforeAnsweringUnity() {
        tool.GetRecordPermission(READ_EXTERNAL_STORAGE, "Net", "OnReady", RecordPermission.PERMISSIONS_NetWork, "OnRefused");
        answer(RecordPermission.PERMISSIONS_NetWork, READ_EXTERNAL_STORAGE, true);
        // The network code reuses its request code for each step: storage, then audio, then
        // camera, one dialog at a time.
        assertAsked(RecordPermission.PERMISSIONS_NetWork, RECORD_AUDIO);
        answer(RecordPermission.PERMISSIONS_NetWork, RECORD_AUDIO, true);
        assertAsked(RecordPermission.PERMISSIONS_NetWork, CAMERA);
        // Unity hears nothing until the whole chain is granted.
        assertTrue(UnityPlayer.messages.isEmpty());

        answer(RecordPermission.PERMISSIONS_NetWork, CAMERA, true);
        assertEquals(List.of("Net.OnReady: "), UnityPlayer.messages);
    }

    @Test
    public void studentVideoReportsAudioStateThenAsksCamera() {
        int audio = RecordPermission.PERMISSIONS_StudentVideoForAudio;
        tool.GetRecordPermission(RECORD_AUDIO, "Video", "OnAudio", audio, "");
        // The rationale is set between the request and the answer, so the answer's handling is
        // what reads it.
        rationale(RECORD_AUDIO, true);
        answer(audio, RECORD_AUDIO, false);
        // Denying audio moves on to the camera under its own code. The camera grant reports to
        // CameraResult with 1.
        assertAsked(RecordPermission.PERMISSIONS_StudentVideoForCamera, CAMERA);
        answer(RecordPermission.PERMISSIONS_StudentVideoForCamera, CAMERA, true);

        tool.GetRecordPermission(RECORD_AUDIO, "Video", "OnAudio", audio, "");
        rationale(RECORD_AUDIO, false);
        answer(audio, RECORD_AUDIO, false);
        tool.GetRecordPermission(RECORD_AUDIO, "Video", "OnAudio", audio, "");
        answer(audio, RECORD_AUDIO, true);

        // Audio states: 0 for a denial with the rationale shown, 3 for a denial without it, 1 for
        // a grant.
        assertEquals(List.of("Video.OnAudio: 0", "Video.CameraResult: 1", "Video.OnAudio: 3", "Video.OnAudio: 1"),
                UnityPlayer.messages);
    }

    @Test
    public void recordPowerAnswersPrivacySetting() {
        tool.GetRecordPower(CAMERA);
        // GetRecordPower asks under the shared requestPermissionCode.
        assertAsked(RecordPermission.requestPermissionCode, CAMERA);

        rationale(CAMERA, true);
        // GetRecordStat is true here, while the rationale is set to show.
        assertTrue(tool.GetRecordStat(CAMERA));
        answer(RecordPermission.requestPermissionCode, CAMERA, false);
        rationale(CAMERA, false);
        answer(RecordPermission.requestPermissionCode, CAMERA, false);
        answer(RecordPermission.requestPermissionCode, CAMERA, true);

        // Three answers yield two messages, BtnUnState then BtnState, so one of the two refusals
        // sends Unity nothing.
        assertEquals(List.of("PrivacySettingPrefab.BtnUnState: ", "PrivacySettingPrefab.BtnState: "), UnityPlayer.messages);
    }
}
