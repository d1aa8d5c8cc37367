/*
 * Static helpers turn booleans and possibly-null boxed Floats into primitive floats or booleans.
 * Whenever a null is replaced by a default, they log under the SAFEUNBOX tag. The work is done by
 * boolToFloat, floatOrZero, isNonZero and identity, and every other method forwards to one of
 * these four.
 */
package app.model;

import android.util.Log;

// Null-safe conversions between booleans, floats and boxed Floats.
public final class FloatUtils {
   /**
    * The private constructor allows only this object, and it holds no state because every method
    * is static.
    */
   public static final FloatUtils INSTANCE = new FloatUtils();
   private static final String LOG_TAG = "SAFEUNBOX";

   private FloatUtils() {
   }

   /**
    * true gives 1.0f and false gives 0.0f.
    */
   public static final float boolToFloat(boolean value) {
      byte result;
      if (value) {
         result = 1;
      } else {
         result = 0;
      }

      return (float)result;
   }

   public static final float identity(float value) {
      return value;
   }

   /**
    * Returns true only for a non-null value that is not zero. The unboxed comparison treats -0.0f
    * as zero, while NaN counts as nonzero.
    */
   public static final boolean isNonZero(Float value) {
      boolean nonZero = false;
      boolean isZero;
      if (value != null) {
         if (value == 0.0F) {
            isZero = true;
         } else {
            isZero = false;
         }

         if (!isZero) {
            nonZero = true;
         }

         return nonZero;
      } else {
         Log.i(LOG_TAG, "null param, return false");
         return false;
      }
   }

   /**
    * null becomes 0.0f and logs an info line; any other value, NaN included, is unboxed unchanged.
    */
   public static final float floatOrZero(Float value) {
      if (value != null) {
         return value;
      } else {
         Log.i(LOG_TAG, "null param, return 0.0f");
         return 0.0F;
      }
   }

   // The same conversions under the other names the binding classes call them by.

   public static final float toParam(float value) {
      return identity(value);
   }

   public static final float fromFloat(float value) {
      return identity(value);
   }

   public static final float wrapFloat(float value) {
      return identity(value);
   }

   public static final float floatOrIdentity(float value) {
      return identity(value);
   }

   public static final float box(float value) {
      return identity(value);
   }

   public static final float boxFloat(float value) {
      return identity(value);
   }

   public static final float asFloat(float value) {
      return identity(value);
   }

   public static final float fromBoolean(boolean value) {
      return boolToFloat(value);
   }

   public static final float wrapBoolean(boolean value) {
      return boolToFloat(value);
   }

   public static final float fromParam(Float value) {
      return floatOrZero(value);
   }

   public static final float floatZero(Float value) {
      return floatOrZero(value);
   }

   public static final float sToFloat(Float value) {
      return floatOrZero(value);
   }

   public static final boolean isNotZero(Float value) {
      return isNonZero(value);
   }

   public static final boolean floatToBool(Float value) {
      return isNonZero(value);
   }
}
