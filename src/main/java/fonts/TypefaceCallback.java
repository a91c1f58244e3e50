/*
 * Callback that receives a typeface once it has loaded.
 */
package fonts;

import android.graphics.Typeface;

/** Caller's receiver of a loaded typeface. */
public interface TypefaceCallback {
    void onTypeface(Typeface typeface);
}
