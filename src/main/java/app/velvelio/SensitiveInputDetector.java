/*
 * Decides whether a view is a text field whose content should be treated as sensitive. isSensitive
 * casts the view to TextView and runs six private checks through the singleton, stopping at the
 * first match. The card check and the email fallback read the current text through TextReader; the
 * other checks only inspect view settings. Each method returns false when CrashGuard reports it
 * disabled, and any Throwable is reported to CrashGuard and also yields false.
 */
package app.velvelio;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import crashguard.CrashGuard;
import text.DigitParser;
import text.Regex;

public final class SensitiveInputDetector {
   public static final SensitiveInputDetector INSTANCE = new SensitiveInputDetector();

   private SensitiveInputDetector() {
   }

   private final boolean isPassword(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            // The whole input type must equal the constant exactly, so a value with any extra flag
            // bits fails here and falls through to the transformation-method test.
            if (view.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
               return true;
            } else {
               return view.getTransformationMethod() instanceof PasswordTransformationMethod;
            }
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   private final boolean isCreditCard(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            // Whitespace is stripped before the length test, so grouped input such as 0000 0000
            // 0018 counts as 12 characters, while other separators remain and make the digit loop
            // return false.
            var cleaned = new Regex("\\s").replace(TextReader.read(view), "");
            int len = cleaned.length();
            if (len >= 12 && len <= 19) {
               // Luhn checksum over the digits, starting from the rightmost one
               int sum = 0;
               boolean alt = false;

               for(int i = len - 1; i >= 0; --i) {
                  char c = cleaned.charAt(i);
                  if (!Character.isDigit(c)) {
                     return false;
                  }

                  int n = DigitParser.digitValue(c);
                  // alt is false for the rightmost digit, so the second, fourth and later digits
                  // from the right are doubled; a doubled value above 9 becomes n % 10 + 1, the
                  // sum of its digits, e.g. 7 doubles to 14 and adds 5.
                  if (alt) {
                     n *= 2;
                     if (n > 9) {
                        n = n % 10 + 1;
                     }
                  }

                  sum += n;
                  alt = !alt;
               }

               // Example: 000000000018 gives 8 plus the 1 doubled to 2, total 10, so it passes;
               // ending in 7 instead gives 9 and fails.
               return sum % 10 == 0;
            } else {
               return false;
            }
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   private final boolean isNumberPassword(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            return view.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   private final boolean isWebPassword(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            return view.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   private final boolean isPhoneInput(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            return view.getInputType() == InputType.TYPE_CLASS_PHONE;
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   private final boolean isEmailInput(TextView view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.INSTANCE)) {
         return false;
      } else {
         try {
            // A matching input type is enough on its own; the text is read only when it does not
            // match.
            if (view.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
               return true;
            }

            CharSequence text = TextReader.read(view);
            return text != null && text.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(text).matches();
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.INSTANCE);
            return false;
         }
      }
   }

   public static final boolean isSensitive(View view) {
      if (CrashGuard.isDisabled(SensitiveInputDetector.class)) {
         return false;
      } else {
         try {
            if (!(view instanceof TextView)) {
               return false;
            } else {
               // The checks short-circuit, so later ones run only when every earlier one returned
               // false; each inner check catches its own failures and returns false, so one
               // throwing does not stop the rest.
               return SensitiveInputDetector.INSTANCE.isPassword((TextView)view) || SensitiveInputDetector.INSTANCE.isCreditCard((TextView)view) || SensitiveInputDetector.INSTANCE.isNumberPassword((TextView)view) || SensitiveInputDetector.INSTANCE.isWebPassword((TextView)view) || SensitiveInputDetector.INSTANCE.isPhoneInput((TextView)view) || SensitiveInputDetector.INSTANCE.isEmailInput((TextView)view);
            }
         } catch (Throwable e) {
            CrashGuard.report(e, SensitiveInputDetector.class);
            return false;
         }
      }
   }
}
