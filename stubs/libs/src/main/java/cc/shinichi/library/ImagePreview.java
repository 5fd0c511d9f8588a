// Stand-in for BigImageViewPager (cc.shinichi.library), which no registry here serves: only the members SmartSite calls.
package cc.shinichi.library;

import android.content.Context;

import java.util.List;

/** What the next full-screen preview shows: the image list, where to start, and the folder downloads go to. */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private String folderName;
    private List<String> imageList;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public String getFolderName() {
        return folderName;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
