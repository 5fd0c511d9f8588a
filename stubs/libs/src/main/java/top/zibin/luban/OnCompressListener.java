// Stand-in for Luban 1.1.x (top.zibin.luban), which no registry here serves: only the members SmartSite calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread for each loaded image. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
