// Replacement for support-v4 19.1.0's ActivityCompat (shadows the jar's class): adds requestPermissions, which the jar lacks.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No API-level check, unlike the support library's version.
        activity.requestPermissions(permissions, requestCode);
    }
}
