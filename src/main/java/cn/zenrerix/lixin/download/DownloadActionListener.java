package cn.zenrerix.lixin.download;

import android.view.View;

/**
 * Told when a row of a download list is clicked, with the id of what the row shows.
 */
public interface DownloadActionListener {

    void onItemClick(View view, String id);
}
