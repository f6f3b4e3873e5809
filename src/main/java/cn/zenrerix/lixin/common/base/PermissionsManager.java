/*
 * Maps the app's permission kinds to Android runtime permission strings and checks them against an
 * activity. checkAll narrows a set to the kinds not yet granted. toPermissionStrings then turns
 * what remains into the array a permission request takes, so calling them in that order asks only
 * for the missing ones.
 */
package cn.zenrerix.lixin.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PermissionsManager {

    public static Map<PermissionsType, String> permissionNames = new HashMap<>();

    static {
        permissionNames.put(PermissionsType.readStorage, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionNames.put(PermissionsType.storage, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionNames.put(PermissionsType.recordAudio, Manifest.permission.RECORD_AUDIO);
        permissionNames.put(PermissionsType.camera, Manifest.permission.CAMERA);
    }

    /**
     * 检查全部权限
     *
     * @param setPermissions 待请求的权限集合 授权完成后去除对应权限类型
     * @return 是否授权完成
     */
    public static boolean checkAll(Activity activity, Set<PermissionsType> setPermissions) {
        // Mutates the caller's set by removing the granted kinds, and returns true for an empty
        // set. Example: {camera, recordAudio} with only camera granted leaves {recordAudio} and
        // returns false.
        boolean ret = true;
        Iterator<PermissionsType> iter = setPermissions.iterator();
        while (iter.hasNext()) {
            PermissionsType type = iter.next();
            if (check(activity, type)) {
                iter.remove();
                continue;
            } else {
                ret = false;
            }
        }
        return ret;
    }


    /**
     * 检查权限
     */
    public static boolean check(Activity activity, PermissionsType permissionsType) {
        String ret = permissionNames.get(permissionsType);
        // A kind with no mapped permission counts as not granted.
        if (TextUtils.isEmpty(ret)) return false;
        int result = ActivityCompat.checkSelfPermission(activity, ret);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    public static String[] toPermissionStrings(Set<PermissionsType> setPermissions) {
        // Returns null rather than an empty array; the order follows the set's iteration.
        if (setPermissions == null || setPermissions.size() == 0) return null;
        String[] ret = new String[setPermissions.size()];
        int index = 0;
        for (PermissionsType type : setPermissions) {
            ret[index] = permissionNames.get(type);
            index++;
        }
        return ret;
    }

    public enum PermissionsType {
        readStorage,
        storage,
        recordAudio,
        camera;
    }
}
