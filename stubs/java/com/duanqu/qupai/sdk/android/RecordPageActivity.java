/*
 * Stand-in for the Qupai video recording SDK (com.duanqu.qupai), which can't be had here: the
 * recording page. "完成录制" returns the video (extra "path") and its thumbnail (extra "thumbnail",
 * one file) named by the system properties cardplay.qupai.video and cardplay.qupai.thumbnail; with
 * no such files there is no recording and the page closes without a result.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public class RecordPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成录制");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String video = System.getProperty("cardplay.qupai.video");
                String thumbnail = System.getProperty("cardplay.qupai.thumbnail");
                if (video == null || thumbnail == null || !new File(video).isFile() || !new File(thumbnail).isFile()) {
                    Toast.makeText(RecordPageActivity.this, "没有录像", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", video)
                            .putExtra("thumbnail", new String[]{thumbnail}));
                }
                finish();
            }
        });
        setContentView(done);
    }
}
