/*
 * Holds a user's available and expired (waste) coupons and flattens them into a single list, with
 * the available count exposed through ICouponsInfo.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.base.BaseListBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponListEntity implements BaseListBean<CouponEntity>, IUserInfo.ICouponsInfo,Serializable {

    @SerializedName("available")
    private List<CouponEntity> mEntities = new ArrayList<>();

    @SerializedName("waste")
    private List<CouponEntity> mDisableEntities = new ArrayList<>();

    /**
     * Both getters replace a null list with a stored empty one, so later calls see the same
     * instance.
     */
    public List<CouponEntity> getEntities() {
        if (mEntities == null)
            mEntities = new ArrayList<>();
        return mEntities;
    }

    public void setEntities(List<CouponEntity> mEntities) {
        this.mEntities = mEntities;
    }

    public List<CouponEntity> getDisableEntities() {
        if (mDisableEntities == null)
            mDisableEntities = new ArrayList<>();
        return mDisableEntities;
    }

    public void setDisableEntities(List<CouponEntity> mDisableEntities) {
        this.mDisableEntities = mDisableEntities;
    }

    /**
     * Counts only available coupons; waste entries are excluded.
     */
    @Override
    public int getCouponSize() {
        return getEntities().size();
    }

    /**
     * Builds a new list of the available coupons, then, only if waste is non-empty, one blank
     * ITEM_DISABLE row and the waste coupons. With 2 available and 3 waste the result has 6 items
     * and the separator sits at index 2.
     */
    @Override
    public List<CouponEntity> getList() {
        List<CouponEntity> couponEntities = new ArrayList<>();
        couponEntities.addAll(getEntities());

        List<CouponEntity> disables = getDisableEntities();
        if (disables.size() > 0){
            //假的item，作为失效列表的分隔
            CouponEntity disable = new CouponEntity();
            disable.setItem(CouponEntity.ITEM_DISABLE);
            couponEntities.add(disable);
            for (CouponEntity entity : disables) {
                // Marks the stored waste coupons themselves, so the flag stays on them after this
                // call.
                entity.setDisabled(1);
                couponEntities.add(entity);
            }
        }
        return couponEntities;
    }
}
