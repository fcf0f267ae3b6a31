/*
 * Remembers in its own shared preferences that the user gave five stars.
 */
package store;

import android.content.Context;

public final class RatingStore {
   private RatingStore() {
   }

   public static void markRated(Context context) {
      context.getSharedPreferences("rating_store", Context.MODE_PRIVATE)
              .edit().putBoolean("five_star", true).apply();
   }
}
