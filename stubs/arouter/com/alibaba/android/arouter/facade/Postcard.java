// Stand-in for ARouter's Postcard: a route path with its extras.
package com.alibaba.android.arouter.facade;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.alibaba.android.arouter.facade.annotation.Route;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withDouble(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /** Starts the Activity routed to the path, from the application; null when no Activity carries it. */
    public Object navigation() {
        Context app = currentApplication();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            // Routes are found by reading @Route on the manifest's activities, not ARouter's
            // generated route tables. A path with no match returns null quietly, where ARouter
            // reports a lost route.
            for (ActivityInfo info : activities) {
                Route route = Class.forName(info.name).getAnnotation(Route.class);
                if (route != null && route.path().equals(path)) {
                    app.startActivity(new Intent().setClassName(app, info.name).putExtras(extras)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return null;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
