/*
 * Shows a looping waiting animation while it uploads a recorded video and an image to the server
 * as one multipart POST, then opens a result screen or closes. onCreate reads the two file paths
 * from the launching Intent and, if the user is signed in, starts UploadTask; otherwise it opens
 * LoginActivity, and onActivityResult either uploads or finishes. UploadTask.doInBackground writes
 * the text fields, then writeFileParams, then writeImageParams into the shared stream ds, in that
 * order, because each helper relies on the boundary the previous step left behind. onPostExecute
 * parses the reply as JSON and finishes the activity whether or not the upload succeeded.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.ant.liao.GifView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class WaiteActivity extends BaseActivity{
    GifView gifView;
    WebView wbGift;
    //视频文件路径
    private String videoFilePath="/sdcard/video.m4v";
    private String imageFilePath="/sdcard/image.png";
    LinearLayout layoutGif;

    //定义表单对象
    Map<String, String> textParams = new HashMap<String, String>();
    /**
     * Kept as fields so the helper methods of UploadTask can write to the same request stream. A
     * second task replaces the "userId" and "memo" entries rather than adding to them.
     */
    Map<String, File> fileparams = new HashMap<String, File>();
    /**
     * Request body stream for the current upload; it is opened in doInBackground and written by
     * both helper methods, so they may only run inside that method after it is assigned.
     */
    DataOutputStream ds;
    //换行符
    String end = "\r\n";
    /**
     * Multipart framing pieces: each part opens with twoHyphens + boundary + end, e.g.
     * "--*****\r\n", and the body closes with "--*****--\r\n"; the same boundary must appear in
     * the Content-Type header set in doInBackground.
     */
    String twoHyphens = "--";
    //定义数据分隔线
    String boundary = "*****";

    /**
     * Text copy of the request body built alongside ds, with the literal "data" in place of each
     * file's bytes; a new buffer is created at the start of every upload.
     */
    private StringBuffer bfile;

    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waite);
        layoutGif = (LinearLayout)findViewById(R.id.layout_waite);
        wbGift = (WebView) findViewById(R.id.webView_gif);
        wbGift.loadDataWithBaseURL(null,"<HTML><body bgcolor='#000000'><div align=center><IMG src='file:///android_asset/ic_waite_gif.gif'/></div></body></html>","text/html","UTF-8",null);
        WebSettings webSettings = wbGift.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wbGift.setInitialScale(100);
        Intent intent=getIntent();
        videoFilePath=intent.getStringExtra("videoPath");
        imageFilePath=intent.getStringExtra("imagePath");
        // Signed-in users upload at once; otherwise LoginActivity is started with "from" set to 5
        // and request code 1007, and onActivityResult continues from there.
        if( myApp.isSignin()){
            DialogUtils.showToast(mActivity,"上传视频中,请稍后...");
            new UploadTask().execute(Constants.BVIDEO_INCREASE);
        }else {
            DialogUtils.showToast(mActivity,"登录后即可上传.");
            Intent loginIntent = new Intent(this,LoginActivity.class);
            loginIntent.putExtra("from",5);
            startActivityForResult(loginIntent, 1007);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the page before stopping and dropping the reference; after this wbGift is null,
        // so nothing may use it later.
        wbGift.loadUrl("about:blank");
        wbGift.stopLoading();
        wbGift=null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked: sign-in state alone decides between
        // uploading now and closing the screen.
        if( myApp.isSignin()){
            DialogUtils.showToast(mActivity, "上传视频中,请稍后 ...");
            new UploadTask().execute(Constants.BVIDEO_INCREASE);
        }else {
            finish();
        }
    }

    /**
     * Runs the upload off the main thread and reports back on it; params[0] is the endpoint URL,
     * and the returned string is the trimmed response body, empty if anything threw before the
     * reply was read.
     */
    class UploadTask extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String...params) {
            final String url_Path = params[0];
            StringBuffer response = new StringBuffer();
            bfile = new StringBuffer();
            try {
                String memoStr="";
                // Put again on every run, so a later task replaces these entries; the user id
                // comes from myApp.getUserData with "0" as its second argument, and memo is always
                // sent empty.
                textParams.put("userId",""+myApp.getUserData("userId","0"));
                textParams.put("memo",memoStr);

                URL url = new URL(url_Path);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false); //不允许使用缓存
                con.setChunkedStreamingMode(0); //分块发送，视频不整个缓存在内存中
                con.setRequestMethod("POST"); //请求方式
                con.setRequestProperty("Connection", "Keep-Alive");//保持连接
                con.setRequestProperty("Charset", "UTF-8"); //设置编码格式
                //设置分隔线boundary
                con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
                // Opening the output stream starts the request, and everything written after it is
                // body, so all headers must be set above this line.
                ds = new DataOutputStream(con.getOutputStream());

                // Each text field becomes its own part; userId 42, for example, is sent as
                // "--*****\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n42\r\n".
                // HashMap iteration gives no fixed order between userId and memo.
                Set<String> keySet = textParams.keySet();
                for(Iterator<String> it = keySet.iterator(); it.hasNext();) {
                    String name = it.next();
                    String value = textParams.get(name);
                    ds.writeBytes("--" + boundary + "\r\n");
                    ds.writeBytes("Content-Disposition: form-data; name=\"" + name +"\"\r\n");
                    ds.writeBytes("\r\n");
                    ds.writeBytes(value+"\r\n");

                    bfile.append("--" + boundary + "\r\n");
                    bfile.append("Content-Disposition: form-data; name=\"" + name +"\"\r\n");
                    bfile.append("\r\n");
                    bfile.append(value+"\r\n");
                }
                // The video part must come first: it ends with a bare boundary line, which
                // writeImageParams uses as the opener of the image part before closing the body
                // with the final boundary.
                writeFileParams(0,"video.m4v",videoFilePath);		//写入视频文件
                writeImageParams(0,"image.png",imageFilePath);	//写入图片文件

                ds.flush();

                // Reading the input stream is what actually completes the request. The reply is
                // read as UTF-8 text, one char at a time.
                Reader is = new InputStreamReader(con.getInputStream(), "UTF-8");
                int ch;
                while( (ch = is.read() ) != -1) {
                    response.append((char)ch);
                }

                // Closed only after the whole reply has been read.
                ds.close();
            }catch (Exception e) {
                // Any failure, from a bad URL to a missing file or a network error, is only
                // logged; response then holds whatever was read so far, usually nothing.
                Log.e("Response","上传失败"+e);
            }

            return response.toString().trim();
        }

        /**
         * Writes the video as form field "file1": its headers, the raw bytes copied 1024 at a
         * time, a CRLF, then the next boundary line without the closing "--".
         */
        private void writeFileParams(int fileType, String filename, String filePath) throws Exception{
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + filename + "\"" + end);
            ds.writeBytes(end);

            bfile.append(twoHyphens + boundary + end);
            bfile.append("Content-Disposition: form-data; name=\"file1\";filename=\"" + filename + "\"" + end);
            bfile.append(end);

            // An IOException from opening or reading the file propagates to the catch in
            // doInBackground, leaving the request body unfinished.
            FileInputStream fStream = new FileInputStream(filePath);
            //设置每次写入1024bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;

            while((length = fStream.read(buffer)) != -1) {
                //将数据写入DataOutputStream中
                ds.write(buffer, 0, length);
            }
            bfile.append("data");
            bfile.append(end);
            bfile.append(twoHyphens + boundary + end);
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + end);
            fStream.close();
        }


    /**
     * Writes the image as form field "file2" with no opening boundary of its own, relying on the
     * one writeFileParams just emitted; it ends with "--*****--\r\n", which closes the whole
     * multipart body, so it must be the last part written.
     */
    private void writeImageParams(int fileType, String filename, String filePath) throws Exception{
        ds.writeBytes("Content-Disposition: form-data; name=\"file2\";filename=\"" + filename + "\"" + end);
        ds.writeBytes(end);

        bfile.append("Content-Disposition: form-data; name=\"file2\";filename=\"" + filename + "\"" + end);
        bfile.append(end);

        FileInputStream fStream = new FileInputStream(filePath);
        //设置每次写入1024bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length = -1;
        while((length = fStream.read(buffer)) != -1) {
            //将数据写入DataOutputStream中
            ds.write(buffer, 0, length);
        }
        bfile.append("data");
        bfile.append(end);
        bfile.append(twoHyphens + boundary + twoHyphens + end);
        ds.writeBytes(end);

        ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
        fStream.close();
    }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtils.dismissProgress();
            try {
                // An empty or non-JSON result (a failed upload) throws here; the catch below says
                // so and closes the screen.
                final JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    // getBoolean throws JSONException when "status" is absent, which lands in the
                    // catch below.
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        if (jsonObject.has("data")) {
                                // On success the id from data.id is passed to SevOKActivity as
                                // "mimaID"; a success reply without "data" opens nothing.
                                int mimaID = jsonObject.getJSONObject("data").getInt("id");
                            Intent intent=new Intent(mActivity, SevOKActivity.class);
                            intent.putExtra("mimaID",mimaID);
                            startActivity(intent);
                        }
                    } else {
                        // A failure reply shows a toast only when the server sends a message.
                        if (jsonObject.has("message")) {
                            String msg = jsonObject.getString("message");
                            DialogUtils.showToast(mActivity, msg);
                        }
                    }
                }
                // Reached for success and server-reported failure alike, so this screen never
                // stays open after a reply that parses.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showToast(mActivity, "上传失败");
                finish();
            }
        }


    }

}
