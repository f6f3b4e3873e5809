/*
 * Holds one voice clip row for LitePal, which stores this DataSupport subclass's private fields as
 * columns; of the six fields, only file_path can be read back here.
 */
package cn.zenrerix.lixin.input.bean;

import org.litepal.crud.DataSupport;

/**
 * A recorded voice clip stored for one input box (item_key).
 */
public class VoiceInfo extends DataSupport {

    private String user_id;
    private String item_key;
    private String file_name;
    private String file_path;
    /**
     * If no setter is called, file_state and file_duration stay 0, the Java default for int
     * fields.
     */
    private int file_state;
    private int file_duration;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_state(int file_state) {
        this.file_state = file_state;
    }

    public void setFile_duration(int file_duration) {
        this.file_duration = file_duration;
    }
}
