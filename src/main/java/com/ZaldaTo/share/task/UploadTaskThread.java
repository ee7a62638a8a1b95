/*
 * Runs a background consumer that takes queued videos and uploads them one after another. For each
 * video, startTask first checks the network. It then checks whether the share manager already has
 * an upload for that id and makes sure the authorizer has a user. Next it asks the API, through
 * getFileUploadInfo, which chunks are still needed. The reply's result code decides whether the
 * share is reported complete, a chunked or Qiniu upload task is built and put in the share
 * manager's task map, or the upload is reported failed. quitTask sets a flag and interrupts the
 * thread so that run() leaves its loop.
 */
package com.ZaldaTo.share.task;

import android.content.Context;
import android.text.TextUtils;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.Metadata;
import com.ZaldaTo.common.MetadataMap;
import com.ZaldaTo.common.RecException;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.OkHttpUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ZaldaTo.core.Authorizer;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareManager;
import com.ZaldaTo.share.UploadInfoResult;
import com.google.gson.Gson;
import com.qiniu.conf.Conf;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadTaskThread extends Thread{
	
	private static final String TAG = "UploadTaskThread";
	/**
	 * The queue handed in by the caller; run() blocks on its take() and nothing else in this class
	 * adds to it.
	 */
	private LinkedBlockingQueue<Video> taskQueue = null;
	private ShareManager mShareManager = null;
	private Context mContext = null;
	/**
	 * Set only by quitTask() before it interrupts; run() reads it after an InterruptedException to
	 * tell a shutdown from any other interrupt.
	 */
	private boolean mIsQuit = false;
	private Authorizer mAuthorizer = null;
	
	public UploadTaskThread(ShareManager shareManager, LinkedBlockingQueue<Video> queue,Authorizer authorizer){
		taskQueue = queue;
		mShareManager = shareManager;
		mContext = shareManager.getContext();
		
		mAuthorizer = authorizer;
		
		mIsQuit = false;
	}
	
	
	@Override
	public synchronized void run() {
        // take() blocks until a video is queued. An interrupt ends the loop only when quitTask()
        // has set mIsQuit; any other interrupt is logged and waiting resumes. A runtime error in
        // one upload fails that upload only.
        while (true) {
        	Video fileInfo = null;
        	try {
				fileInfo = taskQueue.take();
				startTask(fileInfo);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if(mIsQuit){
					break;
				}
			} catch (RuntimeException e) {
				// The thread goes on with the next queued video.
				e.printStackTrace();
				mShareManager.onUploadFailed(fileInfo.getVideoId(), -1, "SHARE_FAILED_UNKNOWN[" + e + "]");
			}
        }
	}
	
	public void pausePublishVideo() {
		
	}
	
	public boolean isUploading() {
		
		return false;
	}
	
	
	/**
	 * 根据文件信息开始上传任务
	 * @param fileInfo
	 */
	public void startTask(Video fileInfo){
		
		// The video id serves as the share id, as the md5key form field and as the key in the
		// share manager's upload task map.
		String shareId = fileInfo.getVideoId();
		//check network
		if (!mShareManager.checkNetwork(shareId)) {//网络不可用
			mShareManager.onUploadFailed(shareId,ErrorCode.SHARE_NETWORK_NOT_ALLOW_UPLOAD,"SHARE_NETWORK_NOT_ALLOW_UPLOAD");
			return;
        }
		
		// 文件不能重复上传
        if (mShareManager.isUploading(shareId)) {
            return;
        }
        
       
        // A failed initialization is only logged, and the upload request still goes ahead.
        if (mAuthorizer.getUser() == null) {
			try {
				mAuthorizer.initAuthorizer();
			} catch (RecException e) {
				
				e.printStackTrace();
			}
		}
        
      //通知UI，方便显示等待
        mShareManager.onUploadPreparing(shareId);
        
        ArrayList<String> filePartList=null;
		// A synchronous HTTP call, so this thread handles one video at a time and the next queued
		// video waits until it returns.
		UploadInfoResult uploadInfoResult = getFileUploadInfo(fileInfo);
		int result_code = uploadInfoResult.getResult_code();
		String shareUrl = getShareUrl(fileInfo);
		LogUtils.d(TAG, "startTask : videoId=" + shareId + "      getFileUploadInfo->result_code="+result_code);
	    
		
	    // 1061 is reported as prepared and then completed with nothing sent. 1 starts an upload.
	    // Any other code, including an HTTP status stored by getFileUploadInfo, is reported as a
	    // failure with that code.
	    if(result_code==1061){
		   //上传完成
	       mShareManager.onUploadPrepared(shareId, shareUrl);
		   mShareManager.onUploadCompleted(shareId);
		}else if(result_code==1){//启动上传

			mShareManager.onUploadPrepared(shareId, shareUrl);
				
			UploadConfig uploadConfig = new UploadConfig();
          	uploadConfig.uploadSwitch = uploadInfoResult.useQiniu();
          	uploadConfig.token = uploadInfoResult.getQiniuToken();
          	
            // Checked again after the network round trip; if an upload for this id is running by
            // now, this call returns without starting a second task.
            if (mShareManager.isUploading(shareId)) {
            	return;
			}
          	// For the chunked task these are the remaining part numbers as decimal strings; the
          	// Qiniu task ignores them.
          	filePartList = uploadInfoResult.getChunks();
			mShareManager.onUploadStarted(fileInfo.getVideoId());
    		BaseUploadTask task = createUploadTask(fileInfo, filePartList, uploadConfig);
    		// The task is put in the shared map under its share id before startUpload() runs.
    		mShareManager.getUploadTaskMaps().put(shareId, task);
    		
    		task.startUpload();
		}else{
			mShareManager.onUploadFailed(shareId, result_code,"SHARE_FAILED_UNKNOWN[result_code = "+result_code+"]");
		}
		
		
	}

	private String getShareUrl(Video shareFileInfo) {
		// For video id abc the link is SHARE_HOST followed by /video/play/abc.
		return Constants.SHARE_HOST + "/video/play/" + shareFileInfo.getVideoId();
	}

	protected class UploadConfig {
    	public int uploadSwitch = 0; //0 默认  ,  1:使用七牛上传
    	public String token;
    }
	
	private BaseUploadTask createUploadTask(Video uploadingFile,List<String> filePartList,UploadConfig uploadConfig){
 		BaseUploadTask uploadTask = null;
 		
 		// Zero selects the chunked task with the server's remaining part numbers. Any other value
 		// selects QiNiuTask, not just 1. A null list gives an empty list, and a non-numeric part
 		// id throws NumberFormatException, which fails the upload in run().
 		if(uploadConfig.uploadSwitch == 0){
 			List<Integer> newFilePartList = new ArrayList<Integer>();
 			if (filePartList!=null) {
 				for (String string : filePartList) {
					int partId = Integer.parseInt(string);
					newFilePartList.add(partId);
				}
			}
 			
     		uploadTask = new IxsatroTask(mShareManager, uploadingFile, newFilePartList);
     	}else{
     		uploadTask = new QiNiuTask(mShareManager, uploadingFile, uploadConfig.token);
     	}
 		
 		return uploadTask;
 	}

    /**
     * The flag is set first, so when take() throws InterruptedException, run() already sees a quit
     * and breaks out of its loop.
     */
    public void quitTask() {
    	mIsQuit = true;
    	this.interrupt();
	}

    /**
     * Ceiling division: a file of 2.5 chunk sizes gives 3 parts, an exact multiple gives no extra
     * part, and an empty file gives 0.
     */
    private int getTotalPartsCount(long fileSize) {
    	return (int) ((fileSize + Conf.CHUNK_SIZE - 1) / Conf.CHUNK_SIZE);
    }
    
    private UploadInfoResult getFileUploadInfo(Video shareFileInfo) {
    	// File.length() is 0 for a missing file, so such a video is sent with size 0 and 0 chunks.
    	File file = new File(shareFileInfo.getVideoUrl());
		long fileSize = file.length();
		
		String md5Key = shareFileInfo.getVideoId();
		
		FormEncodingBuilder builder = new FormEncodingBuilder();
		
		HashMap<String, String> baseCommonParams = new HashMap<String, String>();
		
		baseCommonParams.put("name", file.getName());
		baseCommonParams.put("size", String.valueOf(fileSize));
		baseCommonParams.put("chunks", String.valueOf(getTotalPartsCount(fileSize)));
		baseCommonParams.put("uid", String.valueOf(shareFileInfo.getOwnerId()));
		baseCommonParams.put("title", String.valueOf(shareFileInfo.getVideoTitle()));
		baseCommonParams.put("content", String.valueOf(shareFileInfo.getVideoDesc()));
		baseCommonParams.put("md5key", md5Key);
		
		// A cid of "0" is left out of the form; any other value is sent as given.
		if (!"0".equals(shareFileInfo.getCid())) {
			baseCommonParams.put("cid", shareFileInfo.getCid());
		}
		
		String tags= shareFileInfo.getTag();
		String[] tagsArray = null;
		// A null or empty tag string leaves tagsArray null; otherwise the tags are split on commas
		// and passed to addParams apart from the map.
		if (!TextUtils.isEmpty(tags)) {
			tagsArray = tags.split(",");
		}
		String appId = PreferencesUtils.getString(mContext, "appId");
		baseCommonParams.put("app_id", appId);
		
		// add meta data 
		String metadataJson = "";
		// Metadata is looked up by the host app's package name and then by this video's id; when
		// there is none, an empty string is sent.
		List<Metadata> metadata = MetadataMap.getMap(RecPlay.context.getPackageName()).get(md5Key);
		if (metadata != null && metadata.size() > 0) {
			metadataJson = new Gson().toJson(metadata);
		}
		baseCommonParams.put("metadata", metadataJson);
		
		OkHttpUtils.addParams(mContext, builder, baseCommonParams, tagsArray);
		
    	String url = Constants.API_HOST + "/v2_video/get_chunk?ysx_api_version=2.0";
    	
    	RequestBody formbody = builder.build();
		Request request = new Request.Builder().url(url).post(formbody).build();
		Response response;
		UploadInfoResult infoResult = new UploadInfoResult();
		// If execute throws an IOException, the freshly built UploadInfoResult is returned
		// unchanged, so startTask sees its default result code.
		try {
			response = OkHttpUtils.execute(request);
			try{
				LogUtils.d("response == "+ response.code());
			// A non-success status only closes the body and returns the fresh result. A success
			// with an empty body stores the HTTP status as the result code; 200, for example, then
			// falls into startTask's failure branch.
			if (response.isSuccessful()) {
				String jsonString;
				ResponseBody body = null;
				if (response.isSuccessful()) {
					if (response!=null) {
						body = response.body();
					}
					
					if (body!=null) {
						jsonString = body.string();
						if (!TextUtils.isEmpty(jsonString)) {
							// The body text goes through OkHttpUtils.DecString before Gson parses
							// it as JSON.
							jsonString = OkHttpUtils.DecString(jsonString);
							
							Gson gson = new Gson();
							infoResult = gson.fromJson(jsonString, UploadInfoResult.class);
						}else{
							infoResult = new UploadInfoResult();
							int code = response.code();
							infoResult.setResult_code(code);
						}
					}
					
				}else{
					infoResult = new UploadInfoResult();
					int code = response.code();
					infoResult.setResult_code(code);
				}
			} else {
				response.body().close();
			}
			}catch(Exception e) {
				infoResult = new UploadInfoResult();
				infoResult.setResult_code(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return infoResult;
    }
}
