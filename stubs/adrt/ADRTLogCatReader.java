// Stand-in for the AIDE IDE's log hook, which the IDE adds to the apps that it builds and no
// registry serves. Outside AIDE it has nothing to hand the log to, so it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	
	public static void onContext(Context _context, String _ide) {
	}
}
