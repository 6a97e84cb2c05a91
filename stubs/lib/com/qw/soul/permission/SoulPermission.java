// Stand-in for SoulPermission (com.qw:soulpermission): reads the grant state the host reports and answers all-ok or the refused ones (it asks nobody).
package com.qw.soul.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /**
     * No system dialog is ever shown, so a permission not yet granted goes straight to
     * onPermissionDenied, whereas SoulPermission first asks the user for it.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context app = application();
        List<Permission> all = new ArrayList<>(), refused = new ArrayList<>();
        for (String name : permissions.getPermissionsString()) {
            Permission p = new Permission(name, ContextCompat.checkSelfPermission(app, name));
            all.add(p);
            if (p.grantResult != PackageManager.PERMISSION_GRANTED) refused.add(p);
        }
        if (refused.isEmpty()) listener.onAllPermissionOk(all.toArray(new Permission[0]));
        else listener.onPermissionDenied(refused.toArray(new Permission[0]));
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
