/*
 * Decimal value of a digit character, any Unicode decimal digit included.
 */
package text;

public final class DigitParser {
   private DigitParser() {
   }

   public static int digitValue(char c) {
      return Character.digit(c, 10);
   }
}
