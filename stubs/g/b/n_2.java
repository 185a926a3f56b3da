// Stand-in for an outside library's initialiser (cannot be named): nothing here needs it to keep state.
package g.b;

import android.content.Context;

public class n_2 {
    public static void j0(Context c) {
    }
}
