package cn.zenrerix.lixin.mine.api;

import android.graphics.Bitmap;

/**
 * A picked feedback image and its upload state.
 */
public class FeedBackImgBean {
    private Bitmap bitMap;
    private int fileState;//0 while uploading

    public Bitmap getBitMap() {
        return bitMap;
    }

    public int getFileState() {
        return fileState;
    }
}
