/*
 * Shows a five-star rating dialog and records the chosen rating in the app_rating shared
 * preferences. onCreate inflates the layout, then bindViews caches the stars and buttons and
 * paints the initial state before bindListeners attaches handlers, so that order must hold.
 * Tapping a star stores its 1-based value and repaints; submitting shows a toast, saves and
 * dismisses, while closing only dismisses without saving. hasRated reads back the flag that
 * saveRating writes.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import res.R;

public class RatingDialog extends Dialog {
   private int rating = 0;
   private Context context;
   private Activity activity;
   private ImageView[] starViews;
   private Button submitButton;
   private int emptyStarRes;
   private int filledStarRes;

   public RatingDialog(Activity activity, Context context) {
      super(context);
      this.context = context;
      this.activity = activity;
      // 通过资源名称获取图标 ID
      this.emptyStarRes = context.getResources().getIdentifier("star_empty", "drawable", context.getPackageName());
      this.filledStarRes = context.getResources().getIdentifier("star_filled", "drawable", context.getPackageName());
   }

   private void submitRating() {
      // Only a five-star rating calls RatingStore.markRated, but every rating still reaches
      // saveRating and sets has_rated.
      if (this.rating == 5) {
         store.RatingStore.markRated(this.context);
         Toast.makeText(this.context, "感谢您的五星好评！", Toast.LENGTH_SHORT).show();
      } else {
         String message = "感谢您评分：" + this.rating + "星";
         Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
      }
      this.saveRating();
      this.dismiss();
   }

   public static boolean hasRated(Context context) {
      // Uses the same file and key as saveRating, so it stays false until a rating has been
      // submitted.
      return context.getSharedPreferences("app_rating", Context.MODE_PRIVATE)
              .getBoolean("has_rated", false);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.layout);
      this.bindViews();
      this.bindListeners();
   }

   private void bindViews() {
      this.starViews = new ImageView[]{
              this.findViewById(R.id.star1),
              this.findViewById(R.id.star2),
              this.findViewById(R.id.star3),
              this.findViewById(R.id.star4),
              this.findViewById(R.id.star5),
      };
      this.submitButton = this.findViewById(R.id.submit_button);
      final Button closeButton = this.findViewById(R.id.close_button);

      // With rating still 0 this leaves every star empty and submit disabled, so a rating of 0
      // cannot be submitted from the dialog.
      this.updateStars();
      this.updateSubmitButton();
      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            RatingDialog.this.dismiss();
         }
      });
   }

   private void saveRating() {
      SharedPreferences prefs = this.context.getSharedPreferences("app_rating", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("has_rated", true);
      editor.putInt("rating", this.rating);
      editor.putLong("rating_time", System.currentTimeMillis());
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // hasRated sees the flag immediately.
      editor.apply();
   }

   private void bindListeners() {
      for(int i = 0; i < this.starViews.length; ++i) {
         // Copied into a final local because the listener needs a fixed value while i keeps
         // changing; star index 2 sets rating 3.
         final int value = i + 1;
         this.starViews[i].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               RatingDialog.this.rating = value;
               RatingDialog.this.updateStars();
               RatingDialog.this.updateSubmitButton();
            }
         });
      }

      this.submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            RatingDialog.this.submitRating();
         }
      });
   }

   private void updateStars() {
      for(int i = 0; i < this.starViews.length; ++i) {
         // Fills every star below the rating: rating 3 fills indices 0 to 2 and empties 3 and 4.
         if (i < this.rating) {
            this.starViews[i].setImageResource(this.filledStarRes);
         } else {
            this.starViews[i].setImageResource(this.emptyStarRes);
         }
      }
   }

   private void updateSubmitButton() {
      this.submitButton.setEnabled(this.rating > 0);
   }
}
