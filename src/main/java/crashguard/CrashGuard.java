/*
 * Turns off an owner's checks once it has failed: report logs the throwable and disables its owner.
 */
package crashguard;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashGuard {
   private static final Set<Object> disabled = ConcurrentHashMap.newKeySet();

   private CrashGuard() {
   }

   public static boolean isDisabled(Object owner) {
      return disabled.contains(owner);
   }

   public static void report(Throwable e, Object owner) {
      Log.e("CrashGuard", "disabled " + owner, e);
      disabled.add(owner);
   }
}
