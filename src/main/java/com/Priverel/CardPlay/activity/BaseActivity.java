/*
 * Serves as the shared base for the app's screens: it locks them to portrait, caches the
 * application object, the image loader and an AQuery helper, and offers jumps to the Unity
 * activity, an exit dialog and a video-plus-image upload. The upload runs in UploadTask, which
 * builds a multipart/form-data POST on a background thread and parses the JSON reply on the main
 * thread. The task and its two file writers share the outer fields textParams, ds and bfile.
 * setVideoPath and setImagePath change the file paths used by the next toPostBless call; otherwise
 * the two /sdcard defaults are sent.
 */
package com.Priverel.CardPlay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.UnityPlayerNativeActivity;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	public MyAppliction myApp;
	public AQuery aQuery;
	public ImageLoader imageLoader;
	/**
	 * Holds this activity so the anonymous dialog listener and the inner task can use it as a
	 * Context.
	 */
	BaseActivity mActivity;
	/**
	 * Text copy of the request body, with each file's bytes replaced by the word "data";
	 * doInBackground creates it afresh on every run.
	 */
	private StringBuffer bfile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass calls super.onCreate, so each screen is locked to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mActivity = this;
		imageLoader = ImageLoader.getInstance();
		// The cast throws ClassCastException unless the manifest's application class is
		// MyAppliction.
		myApp = (MyAppliction) this.getApplication();
		aQuery = new AQuery(mActivity);
		
	}
	public void gotoUnity() {
		Intent intent = new Intent(mActivity, UnityPlayerNativeActivity.class);
		// With CLEAR_TOP, if the Unity activity is already in the task, the activities above it
		// are finished and it comes to the front instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void showBack() {
		new AlertDialog.Builder(this).setTitle(null).setMessage("是否退出CardPlay")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button acts; the negative button has a null listener, so it
				// just dismisses the dialog.
				MyAppliction.exit();
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}

	private String videoFilePath = "/sdcard/video.m4v",imageFilePath="/sdcard/image.png";
	/**
	 * These maps live as long as the activity; put replaces the same two keys, so repeated uploads
	 * send exactly userId and memo.
	 */
	Map<String, String> textParams = new HashMap<String, String>();
	Map<String, File> fileparams = new HashMap<String, File>();
	/**
	 * Set in doInBackground before writeFileParams and writeImageParams run, because both write
	 * through it.
	 */
	DataOutputStream ds;
	String end = "\r\n";//换行
	String twoHyphens = "--";//前缀
	/**
	 * Each part opens with "--" + boundary + CRLF, and the body closes with "--*****--" followed
	 * by CRLF.
	 */
	String boundary = "*****";
	
	public void setVideoPath(String path){
		videoFilePath = path;
	}
	public void setImagePath(String path){
		imageFilePath = path;
	}
	
	public void toPostBless(){
		DialogUtils.showToast(mActivity,"上传视频中,请稍后 ...");
		// The URL in Constants.BVIDEO_INCREASE becomes params[0]; AsyncTask requires execute to be
		// called on the main thread.
		new UploadTask().execute(Constants.BVIDEO_INCREASE);
	}
	
	class UploadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Stays empty if any step below throws, so onPostExecute then receives "".
			StringBuffer response = new StringBuffer();
			bfile = new StringBuffer();
			try{
				// 发送文字参数***********************************************************************************************
				String memoStr = "";
				// Uses the userId stored at login, or "0" when none is stored.
				textParams.put("userId", ""+myApp.getUserData("userId", "0"));
				textParams.put("memo", memoStr);
				//发送post请求
				URL url = new URL(params[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				// A chunk length of 0 selects the default size, so the body is streamed without a
				// known total length and the whole video is not buffered first.
				con.setChunkedStreamingMode(0);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				ds = new DataOutputStream(con.getOutputStream());
				Set<String> keySet = textParams.keySet();
				// Each text field becomes one part: a boundary line, a Content-Disposition header,
				// a blank line and the value; HashMap gives no fixed order.
				for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
					String name = it.next();
					String value = textParams.get(name);
					ds.writeBytes("--" + boundary + "\r\n");
					ds.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
					ds.writeBytes("\r\n");
					ds.writeBytes(value + "\r\n");
					bfile.append("--" + boundary + "\r\n");
					bfile.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
					bfile.append("\r\n");
					bfile.append(value + "\r\n");
				}
				// 发送文件数据*********************************************************************************************
				int fileType = 0;
				// The order matters: the video writer ends with the next boundary line, and the
				// image writer starts straight at its header on that assumption.
				writeFileParams(fileType,"video.m4v",videoFilePath);
				writeImageParams(fileType,"image.png",imageFilePath);
				ds.flush();//写完后刷新
				//获取返回值
				InputStream is = con.getInputStream();
				int ch;
				// Reads the reply one byte at a time and appends each byte as one char.
				while ((ch = is.read()) != -1) {//读取返回结果
					response.append((char) ch);
				}
				ds.close();//关闭流连接
			} catch (Exception e) {
				// A failure is only logged; the method still returns whatever reply text was read.
				Log.e("Response", "上传失败"+e);
			}
			return response.toString().trim();//返回结果
		}

		/**
		 * Writes part "file1": an opening boundary, the header, the raw file bytes in 1024-byte
		 * chunks, then CRLF and the boundary line for the next part. A missing file throws
		 * FileNotFoundException into doInBackground's catch.
		 */
		private void writeFileParams(int fileType, String filename, String filePath) throws Exception {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + filename + "\"" + end);
			ds.writeBytes(end);
			bfile.append(twoHyphens + boundary + end);
			bfile.append("Content-Disposition: form-data; name=\"file1\";filename=\"" + filename + "\"" + end);
			bfile.append(end);
			FileInputStream fStream = new FileInputStream(filePath);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			bfile.append("data");
			bfile.append(end);
			bfile.append(twoHyphens + boundary + end);
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + end);
			fStream.close();
		}

		// 前一部分已写出分隔线，这里直接写文件头
		private void writeImageParams(int fileType, String filename, String filePath) throws Exception {
			// Writes part "file2" the same way, but finishes with the closing delimiter that ends
			// the whole multipart body.
			ds.writeBytes("Content-Disposition: form-data; name=\"file2\";filename=\"" + filename + "\"" + end);
			ds.writeBytes(end);
			bfile.append("Content-Disposition: form-data; name=\"file2\";filename=\"" + filename + "\"" + end);
			bfile.append(end);
			FileInputStream fStream = new FileInputStream(filePath);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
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
			JSONObject jsonObject;
			try {
				// An empty result from a failed upload makes this constructor throw, which leads
				// to the failure toast below.
				jsonObject = new JSONObject(result);
				if (jsonObject != null) {
					// If "status" is false nothing is shown; if the key is missing, getBoolean
					// throws and the failure toast appears.
					boolean status = jsonObject.getBoolean("status");
					if (status) {
						if (jsonObject.has("data")) {
							// The server's data.id is passed to SevOKActivity as the "mimaID"
							// extra.
							int mimaID = jsonObject.getJSONObject("data").getInt("id");
							Intent intent = new Intent(mActivity,SevOKActivity.class);
							intent.putExtra("mimaID", mimaID);
							startActivity(intent);
						} else if (jsonObject.has("message")) {
							String msg = jsonObject.getString("message");
							DialogUtils.showToast(mActivity, msg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogUtils.showToast(mActivity, "上传失败");
			}
		}
	}
	
}
