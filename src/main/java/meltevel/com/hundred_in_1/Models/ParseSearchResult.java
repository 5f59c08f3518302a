/*
 * Parse subclass bound to the server's ParseSearchResult class, with no typed accessors.
 */
package meltevel.com.hundred_in_1.Models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("ParseSearchResult")
public class ParseSearchResult extends ParseObject {
}
