/*
 * A compiled pattern whose replace swaps every match in the input.
 */
package text;

import java.util.regex.Pattern;

public final class Regex {
   private final Pattern pattern;

   public Regex(String pattern) {
      this.pattern = Pattern.compile(pattern);
   }

   public String replace(CharSequence input, String replacement) {
      return this.pattern.matcher(input).replaceAll(replacement);
   }
}
