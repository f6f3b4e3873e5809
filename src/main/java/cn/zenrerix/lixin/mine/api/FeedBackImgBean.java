package cn.zenrerix.lixin.mine.api;

import android.graphics.Bitmap;

/**
 * A picked feedback image and its upload state.
 */
public class FeedBackImgBean {
    private Bitmap bitMap;
    private int fileState;//0 while uploading
    private String url;//uploaded path, sent with the feedback

    public FeedBackImgBean(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    public Bitmap getBitMap() {
        return bitMap;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
