package cn.zenrerix.lixin.model;

/**
 * One audio lesson (第N课) of a reading.
 */
public class ReadingCatalogBean {

    private int id;
    private int day;
    private String title;
    private String audioUrl;
    private int audio_duration;

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * The URL it plays from: its audio URL.
     */
    public String getUri() {
        return audioUrl;
    }

    public int getAudio_duration() {
        return audio_duration;
    }
}
