/*
 * Parse subclass for server Iap rows, with constants naming its enabled and package columns.
 */
package meltevel.com.hundred_in_1.Models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Iap")
public class Iap extends ParseObject {
    public static final String ENABLED = "enabled";
    public static final String PACKAGE = "package";
}
