/*
 * Drives a RatingDialog shown in a Robolectric activity by clicking its star, submit and close
 * views, then checks the toast text, the "app_rating" preferences, the five-star flag that
 * RatingStore keeps, the star drawables and whether the dialog is still showing. The @Before
 * method gives each test a freshly set-up activity and dialog, so no saved rating carries over
 * between tests.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
   /**
    * Ordered from the first star to the fifth, so index i is the star whose fill assertStarsFilled
    * checks against the count.
    */
   private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
   private Activity activity;
   private RatingDialog dialog;

   @Before
   public void showDialog() {
      this.activity = Robolectric.buildActivity(Activity.class).setup().get();
      this.dialog = new RatingDialog(this.activity, this.activity);
      this.dialog.show();
   }

   private void tap(int id) {
      this.dialog.findViewById(id).performClick();
   }

   private boolean fiveStarMarked() {
      // Reads the same preferences file and key that RatingStore.markRated writes; the default of
      // false means an unwritten flag counts as unmarked.
      return this.activity.getSharedPreferences("rating_store", Context.MODE_PRIVATE).getBoolean("five_star", false);
   }

   @Test
   public void submittedRatingIsSavedAndDialogCloses() {
      assertFalse(RatingDialog.hasRated(this.activity));
      this.tap(R.id.star3);
      this.tap(R.id.submit_button);

      assertEquals("感谢您评分：3星", ShadowToast.getTextOfLatestToast());
      SharedPreferences prefs = this.activity.getSharedPreferences("app_rating", Context.MODE_PRIVATE);
      assertEquals(3, prefs.getInt("rating", 0));
      // The default of 0 makes any positive value proof that a submission time was stored.
      assertTrue(prefs.getLong("rating_time", 0) > 0);
      assertTrue(RatingDialog.hasRated(this.activity));
      assertFalse(this.dialog.isShowing());
      // A three-star rating is saved, but only a five-star rating is expected to set the store
      // flag.
      assertFalse(this.fiveStarMarked());
   }

   @Test
   public void fiveStarsThankAndMarkTheStore() {
      this.tap(R.id.star5);
      this.tap(R.id.submit_button);

      assertEquals("感谢您的五星好评！", ShadowToast.getTextOfLatestToast());
      assertTrue(this.fiveStarMarked());
      assertTrue(RatingDialog.hasRated(this.activity));
   }

   private void assertStarsFilled(int count) {
      for (int i = 0; i < STARS.length; ++i) {
         ImageView star = this.dialog.findViewById(STARS[i]);
         // Star i is expected to be filled when i is below count; with count 2, star1 and star2
         // are filled and star3 to star5 are empty, checked by the resource id each drawable was
         // created from.
         assertEquals(i < count ? R.drawable.star_filled : R.drawable.star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
      }
   }

   @Test
   public void starsFillUpToTheRatingAndEnableSubmit() {
      // Before any star is chosen, submit is disabled and every star is empty.
      assertFalse(this.dialog.findViewById(R.id.submit_button).isEnabled());
      this.assertStarsFilled(0);

      this.tap(R.id.star2);
      assertTrue(this.dialog.findViewById(R.id.submit_button).isEnabled());
      this.assertStarsFilled(2);
   }

   @Test
   public void closeDismissesWithoutSaving() {
      this.tap(R.id.star4);
      // Closing after choosing four stars must store no rating.
      this.tap(R.id.close_button);

      assertFalse(this.dialog.isShowing());
      assertFalse(RatingDialog.hasRated(this.activity));
   }
}
