/*
 * Shared default values: a boxed false and a non-final empty string.
 */
package app.rating;

public abstract class Defaults {
   public static final Boolean FALSE_VALUE = false;
   public static String EMPTY_STRING = "";
}
