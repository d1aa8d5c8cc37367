/*
 * Holds the numeric resource id for the app name string as a mutable static field.
 */
package com.almelia.atshared;

public final class ResourceIds
{
    private ResourceIds() {
    }
    
    public static final class string
    {
        public static int app_name = 2132017297;
        
        private string() {
        }
    }
}
