package cn.zenrerix.lixin.QA.image;

import android.graphics.Bitmap;

/**
 * One picked image of a question: its thumbnail, local path, uploaded URL and upload state
 * (0 uploading, 1 uploaded, -2 too large, -3 upload failed).
 */
public class ImageItem {
    private Bitmap thumbnail;
    private String path;
    private String url;
    private int state;

    public ImageItem(Bitmap thumbnail, String path, String url, int state) {
        this.thumbnail = thumbnail;
        this.path = path;
        this.url = url;
        this.state = state;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
