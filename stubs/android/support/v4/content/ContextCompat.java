// Replacement for support-v4 19.1.0's ContextCompat (shadows the jar's class): getColor, which the app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Build;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(id) : context.getResources().getColor(id);
    }
}
