package cn.zenrerix.lixin.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zenrerix.lixin.R;

/**
 * 扫一扫
 *
 * No code decoder is served, so the code's content is typed in and handed back to the caller as
 * "codedContent", the way a scan result would be.
 */
public class CaptureActivity extends Activity {

    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        etContent = (EditText) findViewById(R.id.et_coded_content);
        Button btConfirm = (Button) findViewById(R.id.bt_capture_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("codedContent", etContent.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
