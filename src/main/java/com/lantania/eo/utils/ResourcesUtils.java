/*
 * Looks up resource ids by name for a given package, and reads strings through the application
 * context.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.lantania.eo.ManagerApplication;

public class ResourcesUtils {

    /**
     * 根据资源名称去取资源 id
     *
     * @param name        资源名称
     * @param type        资源类型
     * @param packageName 包名
     */
    public static int getResourceId(Context context, String name,String type, String packageName) {
        int i = 0;
        PackageManager pm = context.getPackageManager();
        try {
            Resources rs = pm.getResourcesForApplication(packageName);
            i = rs.getIdentifier(name, type, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }


    /**
     * 根据resId获取字符串
     */
    public static String getString(int resId) {
        return ManagerApplication.getContext().getString(resId);
    }


}
