// Stand-in for Flutter's platform views controller.
package io.flutter.plugin.platform;

/** Stand-in platform views controller that keeps the flag it was given. */
public class r_2 {
    public Boolean value;

    public void e(boolean value) {
        this.value = value;
    }
}
