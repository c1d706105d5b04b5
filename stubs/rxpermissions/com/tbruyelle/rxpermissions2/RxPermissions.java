// Stand-in for the RxPermissions library (not served): asks for permissions through a headless
// fragment and emits the combined answer on RxJava 2.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission: granted when all are granted, or at once when they already are. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) return Observable.just(new Permission(true, false));
        // Asks at once on this call, unlike RxPermissions, whose request waits for a subscriber.
        RequestFragment fragment = new RequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, 42);
        return fragment.subject;
    }

    public static class RequestFragment extends Fragment {
        final PublishSubject<Permission> subject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
            subject.onNext(new Permission(granted, rationale));
            subject.onComplete();
            // Removes the fragment after one answer, while RxPermissions keeps its fragment for
            // later requests.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
