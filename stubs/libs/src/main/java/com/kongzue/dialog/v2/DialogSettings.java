// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog.v2), which no registry here serves: only the members SmartSite calls.
package com.kongzue.dialog.v2;

/** Global look of the dialogs: style 2 = iOS-like, tip_theme 0 = light. The stand-in dialogs use them for their theme. */
public class DialogSettings {
    public static int style = 0;
    public static int tip_theme = 0;
    public static boolean use_blur = false;

    static int alertTheme() {
        return tip_theme == 0 ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }
}
