// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: the styled
// toast becomes a plain android.widget.Toast with the same text and duration.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /** withIcon picks Toasty's info icon; the plain toast has none. */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
