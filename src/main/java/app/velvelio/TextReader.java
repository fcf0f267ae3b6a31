/*
 * Reads a text view's current text.
 */
package app.velvelio;

import android.widget.TextView;

final class TextReader {
   private TextReader() {
   }

   static CharSequence read(TextView view) {
      return view.getText();
   }
}
