/*
 * Unity-facing wrapper over the single RecordPermission held by MainActivity. Each method adds
 * MainActivity.toolActivity to its arguments and returns RecordPermission's answer unchanged, so
 * it only works after MainActivity.onCreate has set that field. Request outcomes come back later
 * through MainActivity.onRequestPermissionsResult.
 */
package com.jalrato.parentcontrol;

/**
 * 权限控件，
 * 申请权限，查看权限
 */
public class PermissionTool {

    /**
     * 此方法为申请App权限方法，交由RecordPermission处理
     * @note input:   权限名字，回调的Unity对象名,授权后的回调方法名,请求码int,拒绝后的回调方法名
     * @return 有权限，返回true;没权限，返回false
     */
    public boolean GetRecordPermission(String permissionNameFull, String prefabName,String methodName,int requestPermissionType,String rejectMethodName){

         // The boolean reflects the state when called; a grant or denial made afterwards does not
         // change this return value.
         return  MainActivity.recordPermission.GetRecordPermission(MainActivity.toolActivity,permissionNameFull,prefabName,methodName,requestPermissionType,rejectMethodName);

    }

    /**
     * 此方法为获取是否授权app这个权限的方法，有权限返回true，没权限返回false
     * @param permissionNameFull 权限名字
     * @return 有权限，返回true;没权限，返回false
     */
    public boolean GetRecord(String permissionNameFull) {

        return MainActivity.recordPermission.GetRecord(MainActivity.toolActivity,permissionNameFull);
    }

    /**
     * 获取权限是否被勾选不再提示，true不再提示，false没有勾选不再提示
     * @param permissionNameFull 权限名字
     */
    public boolean GetRecordStat(String permissionNameFull ){

        return MainActivity.recordPermission.GetRecordStat(MainActivity.toolActivity,permissionNameFull);
    }

    /**
     * 交由RecordPermission.GetRecordPower处理该权限
     * @param permissionNameFull 权限名字
     */

    public void GetRecordPower(String permissionNameFull){
        MainActivity.recordPermission.GetRecordPower(MainActivity.toolActivity,permissionNameFull);
    }
}
