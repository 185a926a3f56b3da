// Stand-in for an outside library's initialiser (cannot be named): keeps the application context.
package g.b;

import android.content.Context;

public class n_2 {
    private static Context context;

    public static void j0(Context c) {
        context = c.getApplicationContext();
    }
}
