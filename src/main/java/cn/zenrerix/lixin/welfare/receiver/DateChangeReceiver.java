/*
 * Posts a TAG_REFRESH WelfareEvent with no payload on the default EventBus when the system date
 * changes.
 */
package cn.zenrerix.lixin.welfare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrerix.lixin.welfare.bean.WelfareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A new day has begun: the welfare center reloads its calendar.
 */
public class DateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            EventBus.getDefault().post(new WelfareEvent(WelfareEvent.TAG_REFRESH, null));
        }
    }
}
