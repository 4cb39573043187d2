package com.evdeza.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

/**
 * Asks for runtime permissions and answers as an Observable. The system's answer is received by a
 * headless fragment added to the activity, so the activity itself needs no code for it.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    /**
     * One code for every request. The fragment ignores it because each fragment serves a single
     * request.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits true when all the permissions are granted, else false, then completes. Those not yet
     * granted are asked of the user first.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Emits one Permission per name, granted or not, then completes; all() folds them into a
        // single Boolean.
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> ask = new ArrayList<>();
                for (String name : permissions) {
                    // Already granted names pass without asking the user.
                    if (isGranted(name)) emitter.onNext(new Permission(name, true));
                    else ask.add(name);
                }
                if (ask.isEmpty()) {
                    // Nothing to ask, so all() sees only granted ones and emits true. With no
                    // names at all it emits true as well.
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment fragment = new PermissionsFragment();
                // Only the names still to ask go to the fragment, so its index i lines up with
                // grantResults.
                fragment.names = ask.toArray(new String[0]);
                fragment.emitter = emitter;
                FragmentManager fm = mActivity.getFragmentManager();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                // Runs the add now, because requestPermissions needs a fragment that is already
                // attached.
                fm.executePendingTransactions();
                fragment.requestPermissions(fragment.names, REQUEST_CODE);
            }
        }).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /**
     * Below Android 6 every permission in the manifest is granted at install.
     */
    private boolean isGranted(String name) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || mActivity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives the user's answer, hands it on and removes itself.
     */
    public static class PermissionsFragment extends Fragment {

        String[] names;
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A dismissed request answers with empty arrays: each name not answered counts as refused.
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted));
            }
            emitter.onComplete();
            // Removes itself, so fragments do not pile up across requests.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

}
