/*
 * Tracks runtime permission requests made for Unity and turns their results into UnitySendMessage
 * calls. A request through GetRecordPermission stores the target object and method names, and
 * GetRecordPower stores the permission name. RequestPermissionsResult then dispatches on the
 * request code to a per-feature handler. Some handlers chain further requests under the same code,
 * so success is sent only when every permission in the chain is granted. Request and result share
 * the instance fields, so overlapping requests overwrite each other's callback names.
 */
package com.jalrato.parentcontrol.uikit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class RecordPermission {

    /**
     * Unity object and method that receive success or state messages; set on every
     * GetRecordPermission call and read by the result handlers.
     */
    public String  prefabName;
    public String methodName;
    /**
     * Method called on denial. An empty string means the handlers that check it send no denial
     * message.
     */
    public String rejectMethodName = "";

    /**
     * Permission requested by GetRecordPower, read back by RequestPermissionCodeResult to choose
     * between logging and the off state.
     */
    public String  permissionName;

    /**
     * Request codes passed to requestPermissions and matched as case labels in
     * RequestPermissionsResult; they must stay distinct, or the switch will not compile.
     */
    public static final int PERMISSIONS_NetWork = 100; //网络访问时权限
    public static final int PERMISSIONS_Photo_Recognition = 101; //拍照识图时权限
    public static final int PERMISSIONS_Head_Portrait = 102; //头像设置时权限
    public static final int PERMISSIONS_NearOrg = 103; //附近机构
    public static final int PERMISSIONS_Head_Taking = 106; //拍照时的头像存取权限
    public static final int PERMISSIONS_Update = 104; //升级时权限
    public static final int PERMISSIONS_StudentVoice = 108; //国学中的学生口试录音权限
    public static final int PERMISSIONS_NetWorkVoice = 109; //在线录音时权限
    public static final int PERMISSIONS_StudentVideoForAudio = 110; //国学中的学生拍视频录音权限
    public static final int PERMISSIONS_StudentVideoForCamera = 111; //国学中的学生拍视频权限
    /**
     * Code for GetRecordPower's requests, handled by RequestPermissionCodeResult.
     */
    public static final int requestPermissionCode = 11001; //权限选项弹框发起的权限请求

    //获取权限共通
    public boolean GetRecordPermission(Activity a, String permissionName, String prefabName, String methodName, int requestPermissionType, String rejectMethodName)
    {
        // Returns true at once when the permission is already granted. Otherwise it starts a
        // request with requestPermissionType as the code and returns false, and the outcome
        // arrives later through RequestPermissionsResult. The callback names are stored before the
        // check so the result handler can use them.
        boolean permission = true;

        this.prefabName = prefabName;
        this.methodName = methodName;
        this.rejectMethodName = rejectMethodName;

        LogHelper.showToast("requestCode：" + requestPermissionType);

        if (ContextCompat.checkSelfPermission(a, permissionName) != PackageManager.PERMISSION_GRANTED) {
            permission = false;
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(a, new String[]{permissionName}, requestPermissionType);
        }

        return permission;
    }

    public boolean GetRecord(Context c, String permissionName)
    {
        // Only checks; unlike GetRecordPermission, it never starts a request.
        boolean permission = true;
        if (ContextCompat.checkSelfPermission(c, permissionName ) != PackageManager.PERMISSION_GRANTED) {
            permission = false;
        }

        return permission;
    }

    public boolean GetRecordStat(Activity a, String permissionName)
    {
        // The video handlers send "0" when this is true and "3" when it is false.
        return ActivityCompat.shouldShowRequestPermissionRationale(a, permissionName);
    }
    ////首页权限申请
    public void GetRecordPower(Activity a, String Permissions)
    {
        // Stores the permission first so RequestPermissionCodeResult can query its rationale state
        // when the result arrives. When the permission is already granted, nothing is requested or
        // sent to Unity.
        this.permissionName = Permissions;
        if (GetRecord(a,permissionName) == false) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
            ActivityCompat.requestPermissions(a,new String[]{permissionName}, requestPermissionCode);
        }
    }

    /**
     * 网络访问权限结果
     * @param grantResults
     */
    public void PermissionNetWorkResult(Activity a, int[] grantResults)
    {
        // An empty array (the system cancelled the request) counts as a denial here and in every
        // handler below.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Each grant under this code re-enters here and checks audio, then camera. A missing
            // one triggers a request and returns false, so nothing reaches Unity yet. Example:
            // audio missing, so it is requested; on grant this handler runs again, audio passes
            // and the camera is requested; on that grant both pass and methodName is called.
            if(GetRecordPermission(a, Manifest.permission.RECORD_AUDIO, prefabName, methodName, PERMISSIONS_NetWork, rejectMethodName))
            {
                if(GetRecordPermission(a,Manifest.permission.CAMERA, prefabName, methodName, PERMISSIONS_NetWork, rejectMethodName))
                {
                    UnityPlayer.UnitySendMessage(prefabName, methodName, "");
                }
            }
        }
        else
        {
            // A denial at any step of the chain, including the audio or camera requests above,
            // ends here.
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 拍照识图权限结果
     * @param grantResults
     */
    public void PermissionPhotoRecognitionResult(Activity a, int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Same re-entrant chain as the network handler, with storage read and then camera
            // under the photo recognition code.
            if(GetRecordPermission(a, Manifest.permission.READ_EXTERNAL_STORAGE, prefabName, methodName, PERMISSIONS_Photo_Recognition, rejectMethodName))
            {
                if(GetRecordPermission(a,Manifest.permission.CAMERA, prefabName, methodName, PERMISSIONS_Photo_Recognition, rejectMethodName))
                {
                    UnityPlayer.UnitySendMessage(prefabName, methodName, "");
                }
            }
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 拍照录制时头像存取权限结果
     * @param grantResults
     */
    public void PermissionHeadTakingResult(int[] grantResults)
    {
        // Single-permission handlers like this one send methodName on grant and, on denial,
        // rejectMethodName when it is non-empty; the next three handlers follow the same pattern.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "");
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 设置头像时权限结果
     * @param grantResults
     */
    public void PermissionHeadPortraitResult(int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "");
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 附近机构权限结果
     * @param grantResults
     */
    public void PermissionNearOrgResult(int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "");
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 更新程序时权限结果
     * @param grantResults
     */
    public void PermissionUpdateResult(Activity a, int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Chains storage read and then storage write, re-entering under the update code until
            // both are granted.
            if(GetRecordPermission(a, Manifest.permission.READ_EXTERNAL_STORAGE, prefabName, methodName, PERMISSIONS_Update, rejectMethodName))
            {
                if(GetRecordPermission(a,Manifest.permission.WRITE_EXTERNAL_STORAGE, prefabName, methodName, PERMISSIONS_Update, rejectMethodName))
                {
                    UnityPlayer.UnitySendMessage(prefabName, methodName, "");
                }
            }
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 拍视频时录音
     * @param grantResults
     */
    public void PermissionStudentVideoForAudioResult(Activity a, int[] grantResults)
    {
        //STATE ==》 0 false  1 true 3 neverask
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Sends state "1" rather than an empty argument, so this Unity method receives a state
            // string in every branch.
            UnityPlayer.UnitySendMessage(prefabName, methodName, "1");
        }
        else
        {
            //如果用户没有授权，那么应该说明意图
            if (GetRecordStat(a,Manifest.permission.RECORD_AUDIO)){
                // The denial is split by the rationale check: "0" when the system would show a
                // rationale, "3" otherwise.
                UnityPlayer.UnitySendMessage(prefabName, methodName, "0");
            }
            else
            {
                UnityPlayer.UnitySendMessage(prefabName, methodName, "3");
            }
        }

        // Runs on every outcome. The camera is requested next under the StudentVideoForCamera
        // code, and the stored methodName is replaced with "CameraResult", which the camera
        // handler then sends to. If the camera is already granted, no request is made and Unity
        // gets nothing further.
        GetRecordPermission(a,Manifest.permission.CAMERA, prefabName, "CameraResult", PERMISSIONS_StudentVideoForCamera, rejectMethodName);
    }

    /**
     * 拍视频时照相
     * @param grantResults
     */
    public void PermissionStudentVideoForCameraResult(Activity a, int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "1");
        }
        else
        {
            //如果用户没有授权，那么应该说明意图
            if (GetRecordStat(a,Manifest.permission.CAMERA)){
                // Same mapping as the audio handler, but based on the camera's rationale state; no
                // further request follows.
                UnityPlayer.UnitySendMessage(prefabName, methodName, "0");
            }
            else
            {
                UnityPlayer.UnitySendMessage(prefabName, methodName, "3");
            }
        }
    }


    /**
     * 学生口试录音权限结果
     * @param grantResults
     */
    public void PermissionStudentVoiceResult(int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "1");
        }
        else
        {
            // Denial always sends "0" here, with no rationale check, so a denial with no rationale
            // to show is not told apart.
            UnityPlayer.UnitySendMessage(prefabName, methodName, "0");
        }
    }

    /**
     * 在线会话录音权限结果
     * @param grantResults
     */
    public void PermissionNetWorkVoiceResult(int[] grantResults)
    {
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            UnityPlayer.UnitySendMessage(prefabName, methodName, "");
        }
        else
        {
            if(!rejectMethodName.equals("")) {
                UnityPlayer.UnitySendMessage(prefabName, rejectMethodName, "");
            }
        }
    }

    /**
     * 权限申请结果
     * @param grantResults
     */
    public void RequestPermissionCodeResult(Activity a, int[] grantResults)
    {
        // Sends to a fixed PrivacySettingPrefab object instead of the stored prefabName. A denial
        // that can still show a rationale only logs, so Unity keeps its current button state; a
        // denial with no rationale to show sends BtnUnState.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            //打开权限
            UnityPlayer.UnitySendMessage("PrivacySettingPrefab", "BtnState", "");
        }
        else
        {
            //如果用户没有授权，那么应该说明意图
            if (ActivityCompat.shouldShowRequestPermissionRationale(a, permissionName)) {
                // Written to the log only; Unity receives no callback on this path.
                Log.i("RequestPermission ", "尝试告诉用户为什么要请求权限，可以再次发起请求或者返回Unity无权限");
            } else {
                //关闭权限
                UnityPlayer.UnitySendMessage("PrivacySettingPrefab", "BtnUnState", "");
            }
        }
    }

    /**
     * 权限申请回调结果
     * @param requestPermissionType
     * @param grantResults
     */
    public void RequestPermissionsResult(Activity a, int requestPermissionType, int[] grantResults)
    {
        // Codes with no matching case do nothing, so a result for an unlisted code never reaches
        // Unity.
        switch (requestPermissionType)
        {
            case PERMISSIONS_NetWork:
                PermissionNetWorkResult(a, grantResults);
                break;
            case PERMISSIONS_Photo_Recognition:
                PermissionPhotoRecognitionResult(a, grantResults);
                break;
            case PERMISSIONS_Head_Portrait:
                PermissionHeadPortraitResult(grantResults);
                break;
            case PERMISSIONS_NearOrg:
                PermissionNearOrgResult(grantResults);
                break;
            case PERMISSIONS_Head_Taking:
                PermissionHeadTakingResult(grantResults);
                break;
            case PERMISSIONS_Update:
                PermissionUpdateResult(a, grantResults);
                break;
            case PERMISSIONS_StudentVoice:
                PermissionStudentVoiceResult(grantResults);
                break;
            case PERMISSIONS_NetWorkVoice:
                PermissionNetWorkVoiceResult(grantResults);
                break;
            case PERMISSIONS_StudentVideoForAudio:
                // This handler always chains a camera request, and that request's result returns
                // under the next case.
                PermissionStudentVideoForAudioResult(a, grantResults);
                break;
            case PERMISSIONS_StudentVideoForCamera:
                PermissionStudentVideoForCameraResult(a, grantResults);
                break;
            case requestPermissionCode:
                RequestPermissionCodeResult(a, grantResults);
                break;
        }
    }
}
