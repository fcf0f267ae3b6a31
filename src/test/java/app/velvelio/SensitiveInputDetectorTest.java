/*
 * Checks which views SensitiveInputDetector.isSensitive flags, by building EditText and TextView
 * instances with chosen input types, transformation methods and text. The cases cover password
 * input types, card-number text, email text and plain content. The last test checks that
 * CrashGuard.report disables only the owner it was given.
 */
package app.velvelio;

import static app.velvelio.SensitiveInputDetector.isSensitive;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import crashguard.CrashGuard;

@RunWith(RobolectricTestRunner.class)
public class SensitiveInputDetectorTest {
   private static EditText field(int inputType, String text) {
      EditText view = new EditText(RuntimeEnvironment.getApplication());
      view.setInputType(inputType);
      view.setText(text);
      return view;
   }

   private static TextView label(String text) {
      TextView view = new TextView(RuntimeEnvironment.getApplication());
      view.setText(text);
      return view;
   }

   @Test
   public void passwordFieldIsSensitiveAndPlainTextIsNot() {
      assertTrue(isSensitive(field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, "secret")));
      assertFalse(isSensitive(field(InputType.TYPE_CLASS_TEXT, "hello")));
      assertFalse(isSensitive(field(InputType.TYPE_CLASS_TEXT, "")));
      assertFalse(isSensitive(new View(RuntimeEnvironment.getApplication())));
   }

   @Test
   public void cardNumbersMustPassLuhnWithOnlyWhitespaceBetweenDigits() {
      // The Luhn sum of 4111111111111111 is 30: the doubled 4 gives 8, the seven other doubled 1s
      // give 14 and the eight undoubled 1s give 8, which divides by 10.
      assertTrue(isSensitive(label("4111 1111 1111 1111")));
      // The same number in non-ASCII decimal digits, which Character.digit in DigitParser still
      // reads as values.
      assertTrue(isSensitive(label("٤١١١ ١١١١ ١١١١ ١١١١")));
      // Changing the last digit to 2 raises the Luhn sum to 31, so the check fails.
      assertFalse(isSensitive(label("4111 1111 1111 1112")));
      // The same valid digits separated by hyphens instead of whitespace are expected not to count
      // as a card number.
      assertFalse(isSensitive(label("4111-1111-1111-1111")));
   }

   @Test
   public void passwordsByExactTypeOrTransformation() {
      assertTrue(isSensitive(field(128, "")));
      assertTrue(isSensitive(field(129, "")));
      assertFalse(isSensitive(field(144, "")));
   }

   @Test
   public void onlyExactInputTypesCount() {
      // 18 is a number password, 225 a web password; each is shown, as by a show-password
      // toggle, so only the input type can tell
      for (int type : new int[]{18, 225, 3, 32}) {
         // Adding the multi-line flag makes the type differ from the listed value, which the test
         // expects to stop it from counting.
         EditText exact = field(type, ""), flagged = field(type | InputType.TYPE_TEXT_FLAG_MULTI_LINE, "");
         exact.setTransformationMethod(null);
         flagged.setTransformationMethod(null);
         assertTrue(isSensitive(exact));
         assertFalse(isSensitive(flagged));
      }
   }

   @Test
   public void emailTextIsSensitive() {
      assertTrue(isSensitive(label("someone@example.com")));
      assertFalse(isSensitive(label("someone at example")));
   }

   @Test
   public void reportDisablesOnlyItsOwner() {
      Object owner = new Object();
      assertFalse(CrashGuard.isDisabled(owner));
      CrashGuard.report(new IllegalStateException("test"), owner);
      assertTrue(CrashGuard.isDisabled(owner));
      // The disabled set is static and lasts across tests, so a fresh owner is used to show that
      // other owners stay enabled.
      assertFalse(CrashGuard.isDisabled(new Object()));
   }
}
