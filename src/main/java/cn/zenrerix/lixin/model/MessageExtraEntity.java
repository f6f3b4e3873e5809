/*
 * Holds three integer values read from the JSON keys room_type, live_state and is_skip through
 * Gson's SerializedName mapping; a key missing from the data leaves its field at 0.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.network.api.bean.APIBean;

import com.google.gson.annotations.SerializedName;

public class MessageExtraEntity extends APIBean {

    @SerializedName("room_type")
    private int roomType;
    @SerializedName("live_state")
    private int liveState;
    @SerializedName("is_skip")
    private int skip;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }


}
