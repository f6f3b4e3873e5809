package cn.zenrerix.lixin.QA.activity;

import android.content.Context;
import android.content.Intent;

import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.util.IntentHelper;

/**
 * The refund page of an unanswered question: its refund_url in the web page screen.
 */
public class QARefundActivity extends WebViewActivity {

    public static void start(Context context, String qaId, String refundUrl) {
        Intent intent = new Intent(context, QARefundActivity.class);
        IntentHelper.prepare(context, intent);
        intent.putExtra("QA_ID", qaId);
        intent.putExtra("URL", refundUrl);
        context.startActivity(intent);
    }
}
