package mobi.zendanix.integrate.i;

import android.content.Context;

public class DimenUtil {

    /**
     * dp to pixels, rounded to the nearest int.
     */
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
