/*
 * Empty class with no members, kept by the Keep annotation.
 */
package calbevia.myteluguradio;

import androidx.annotation.Keep;

@Keep
public class Constants {
}
