package meltetia.wopic.service;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One queued upload, a row of the file table; UploadManager keeps its fields.
 */
public class UploadInfo {
	/**
	 * The fields are package-private, so classes outside this package read them through the
	 * getters. id is the row's file_id.
	 */
	long id;
	String uploadUrl;
	String fileName;
	HttpHandler.State state;
	/**
	 * progress and fileLength are in bytes. A finished upload has progress equal to fileLength.
	 */
	long progress;
	long fileLength;
	HttpHandler<File> handler;

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public HttpHandler.State getState() {
		return state;
	}

	/** The local path of the file. */
	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileLength() {
		return fileLength;
	}

	public long getProgress() {
		return progress;
	}
}
