package cn.zenrerix.lixin.download.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One course in the download lists: its downloaded periods grouped by course id, with their urls.
 */
public class LessonDisplay {
    private String categoryId;
    private String title;
    private boolean select;
    private List<String> list = new ArrayList<>();

    /**
     * Groups downloads by course id, in the order each course first appears.
     */
    public static List<LessonDisplay> group(List<LessonDownload> downloads) {
        Map<String, LessonDisplay> displays = new LinkedHashMap<>();
        for (LessonDownload download : downloads) {
            LessonDisplay display = displays.get(download.getLessonId());
            if (display == null) {
                display = new LessonDisplay();
                display.categoryId = download.getLessonId();
                display.title = download.getLessonTitle();
                displays.put(download.getLessonId(), display);
            }
            display.list.add(download.getUrl());
        }
        return new ArrayList<>(displays.values());
    }

    /**
     * The course id.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public int getDownCountSum() {
        return list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * The first download's url; status events of that download refresh the row.
     */
    public String getUrl() {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows share view type 0, which is the selectable one.
     */
    public int getType() {
        return 0;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
