// Stand-in for Luban 1.1.x (top.zibin.luban), which no registry here serves: only the members SmartSite calls.
package top.zibin.luban;

/** Says whether the image at path is to be compressed; when not, the original file is handed back. */
public interface CompressionPredicate {
    boolean apply(String path);
}
