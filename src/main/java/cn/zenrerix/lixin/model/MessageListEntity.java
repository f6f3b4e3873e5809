/*
 * Wraps the array of message entities found under the JSON key list.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.network.api.bean.APIBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageListEntity extends APIBean {

    /**
     * Starts as an empty ArrayList, so a fresh instance returns an empty list rather than null.
     */
    @SerializedName("list")
    private List<MessageEntity> mEntities = new ArrayList<>();

    public List<MessageEntity> getEntities() {
        return mEntities;
    }

    public void setEntities(List<MessageEntity> data) {
        this.mEntities = data;
    }
}
