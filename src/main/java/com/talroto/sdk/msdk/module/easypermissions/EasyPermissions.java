/*
 * Checks runtime permission grants and sorts a permission result into granted and denied lists. It
 * then dispatches the result to each receiver that implements PermissionCallbacks and skips every
 * other object.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talroto.sdk.msdk.module.easypermissions.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * Returns true only if every listed permission is granted, and true for an empty list.
     * Context.checkSelfPermission needs API 23 or later.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把申请结果分成允许/拒绝，交给回调：有拒绝的只回调 onPermissionsDenied，全部允许才回调 onPermissionsGranted
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, since one index pairs them.
        // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] gives granted
        // [CAMERA] and denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            // Exactly one callback runs per receiver. With an empty permissions array, denied is
            // empty, so onPermissionsGranted runs with an empty list. The interface's
            // onRequestPermissionsResult is not called here.
            if (denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            } else {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
