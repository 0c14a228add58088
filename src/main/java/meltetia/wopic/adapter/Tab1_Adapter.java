/*
 * Shows a list of time-labelled sections, each row holding a time label over a grid of thumbnails
 * drawn by Tab1_GridViewAdapter, and runs a multi-select edit mode over them. A long press turns
 * on the static isEditPattern flag, selects the pressed item and opens a bottom popup with
 * share-images, share-link and delete actions. After that, taps toggle selection; outside edit
 * mode a tap opens an image or video viewer. The selected ids and urls live in two lists that
 * every grid adapter shares. Each action does its network or download work on a background thread
 * and reports to mHandler, which hides the loading dialog, acts on the result and leaves edit mode
 * through clear().
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.activity.Tab1_DisplayImgActivity;
import meltetia.wopic.activity.Tab1_DisplayVideoActivity;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.tab1.Tab1_Controller;
import meltetia.wopic.tab1.Tab1_Fragment;
import meltetia.wopic.util.UriShare;

import org.json.JSONObject;

public class Tab1_Adapter extends BaseAdapter {

	/**
	 * mListData, mPicIdList and mPicTime are parallel lists indexed by section: the picture urls,
	 * the matching ids in the same order, and the label. getView and delete case 1 in mHandler
	 * depend on index j meaning the same section in all three.
	 */
	ArrayList<ArrayList<String>> mListData;
	ArrayList<ArrayList<String>> mPicIdList;
	ArrayList<String> mPicTime;
	private Context mContext;

	/**
	 * This flag is static, so every instance of this adapter shares the edit state and outside
	 * code can read it. A long press sets it to true, and only clear() resets it.
	 */
	public static boolean isEditPattern = false;

	/**
	 * selectImageId and selectImageUrl are added to and removed from together. This keeps them
	 * index-aligned, which delSelectImage needs to drop a url by its id's index and mHandler case
	 * 2 needs to map urls to files.
	 */
	private ArrayList<String> selectImageId = new ArrayList<String>();
	private ArrayList<String> selectImageUrl = new ArrayList<String>();

	public PopupWindow shareWindow;
	/**
	 * This buffer is filled on the UI thread before the share thread starts, and that thread reads
	 * it. shareLink and sharePwd go the other way: the thread writes them and mHandler case 0
	 * reads them.
	 */
	private StringBuffer shareImgIDBuffer;
	private String shareLink;
	private String sharePwd;

	private StringBuffer deleteImgIDBuffer;

	private SharedPreferences sp;
	private SharedPreferences sp_account;

	Tab1_Controller mTab1_Controller;

	private String mShareUrl;
	private String mDeleteUrl;

	private String mFileType;
	
	/**
	 * Holds the holder of the grid cell clicked or long-pressed most recently. clear() hides that
	 * cell's selection marker through it.
	 */
	private Tab1_GridViewAdapter.GridViewHolder gridViewHolder;

	OnEditListener mOnEditListener;

	Holdler mHoldler;
	LayoutInflater mLayoutInflater;
	int mItemResource;

	public Tab1_Adapter(Context c, ArrayList<ArrayList<String>> appListData,
			ArrayList<ArrayList<String>> picIdList,
			ArrayList<String> picTime, String shareUrl, String deleteUrl,
			String fileType) {
		mContext = c;
		mLayoutInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListData = appListData;
		mPicIdList = picIdList;
		mPicTime = picTime;
		mShareUrl = shareUrl;
		mDeleteUrl = deleteUrl;
		mFileType = fileType;
		mTab1_Controller = Tab1_Controller.getInstance(c);
		sp_account = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// The "userInfo" file has to be read first, because its "account" entry names the
		// per-account preferences file that holds the session_id sent with share and delete
		// requests.
		sp = mContext.getSharedPreferences(sp_account.getString("account", ""),Context.MODE_PRIVATE);
	}

	/**
	 * Swaps in new section data and action urls without calling notifyDataSetChanged, so the
	 * caller must refresh the list itself. The current selection is not touched.
	 */
	public void loadData(ArrayList<ArrayList<String>> appListData,
			ArrayList<ArrayList<String>> picIdList,ArrayList<String> picTime, 
			String shareUrl, String deleteUrl,String fileType) {
		mListData = appListData;
		mPicIdList = picIdList;
		mPicTime = picTime;
		mShareUrl = shareUrl;
		mDeleteUrl = deleteUrl;
		mFileType = fileType;
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder tagged on a recycled row, or inflates tab_1_item and tags a new holder. On
	 * every bind it builds a fresh Tab1_GridViewAdapter for the row's section and passes it the
	 * shared selectImageId list, so each cell draws its marker from that list.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			mHoldler = (Holdler) convertView.getTag();
		} else {
			mHoldler = new Holdler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_1_item, null, false);
			mHoldler.timeTitle = (TextView) convertView
					.findViewById(R.id.tab1_item_textview);
			mHoldler.gridView = (GridView) convertView
					.findViewById(R.id.tab1_item_gridview);
			convertView.setTag(mHoldler);

		}
		
		if (mListData != null) {
			// The label is taken from mPicTime at the same position, so mPicTime must be at least
			// as long as mListData.
			mHoldler.timeTitle.setText(mPicTime.get(position));
		}

		if (mHoldler.gridView != null) {

			final ArrayList<String> picUrls = mListData.get(position);
			
			final ArrayList<String> picIds = mPicIdList.get(position);
			
			Tab1_GridViewAdapter gridViewAdapter = new Tab1_GridViewAdapter(
					mContext, picUrls, selectImageId, picIds);
			
			mHoldler.gridView.setAdapter(gridViewAdapter);

			// Inside this listener, position is the cell index within this section's grid and
			// shadows the row position. picIds and picUrls are the section's lists captured when
			// the row was bound.
			mHoldler.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The view's tag is the GridViewHolder that Tab1_GridViewAdapter set. Flipping
					// its isSelect and marker here changes only what is drawn now; the next bind
					// redraws the cell from selectImageId.
					gridViewHolder = (Tab1_GridViewAdapter.GridViewHolder) view.getTag();

					if (isEditPattern) {
						// toggle selection of the tapped item
						if (!gridViewHolder.isSelect) {
							gridViewHolder.isSelect = true;
							gridViewHolder.selectImage.setVisibility(View.VISIBLE);
							selectImageId.add(picIds.get(position)); 
							selectImageUrl.add(picUrls.get(position)); 
							mOnEditListener.onEditChange(true,
									selectImageId.size());
						} else {
							gridViewHolder.isSelect = false; 
							gridViewHolder.selectImage.setVisibility(View.GONE);
							selectImageId.remove(picIds.get(position));
							selectImageUrl.remove(picUrls.get(position)); 
							mOnEditListener.onEditChange(true,
									selectImageId.size());
						}
					} else {
						// The viewer gets the share url, every url and id of this section, and the
						// tapped url. mFileType "pic" opens the image viewer; any other value
						// opens the video viewer.
						Intent displayImgIntent = new Intent();
						displayImgIntent.putExtra("shareUrl", mShareUrl); 
						displayImgIntent.putStringArrayListExtra("imgUrls",picUrls); 
						displayImgIntent.putExtra("displayUrl",picUrls.get(position)); 
						displayImgIntent.putStringArrayListExtra("displayIDs", picIds);
						
						if (mFileType.equals("pic")) {
							displayImgIntent.setClass(mContext,
									Tab1_DisplayImgActivity.class);
						} else {
							displayImgIntent.setClass(mContext,
									Tab1_DisplayVideoActivity.class);
						}

						mContext.startActivity(displayImgIntent);

					}

				}
			});

			mHoldler.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					
					gridViewHolder = (Tab1_GridViewAdapter.GridViewHolder) view.getTag();

					// a long click starts edit mode with the pressed item selected
					if (!isEditPattern && mOnEditListener != null) { 
						// Only the first long press takes effect. While edit mode is on, or when
						// no listener is set, the method returns false and the press is not
						// consumed.
						isEditPattern = true; 
						gridViewHolder.isSelect = true; 
						selectImageId.add(picIds.get(position));
						selectImageUrl.add(picUrls.get(position)); 
						mOnEditListener.onEditChange(true,
								selectImageId.size()); 
						
						// The pressed cell's image is used only as an anchor for its window;
						// Gravity.BOTTOM places the popup along the bottom edge.
						showEditWindow(gridViewHolder.imageView);
						
						gridViewHolder.selectImage.setVisibility(View.VISIBLE); 

						return true;
					}
					return false;
				}
			});

		}
		return convertView;
	}

	/**
	 * Each time edit mode starts, this inflates the bottom action bar into a new PopupWindow and
	 * wires its three buttons. Each button first checks that something is selected, then shows the
	 * loading dialog and lets its background thread report to mHandler.
	 */
	private void showEditWindow(ImageView imgView) {

		View editView = mLayoutInflater.inflate(R.layout.tab_1_edit_window_bottom, null);

		shareWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The popup is not focusable, so taps on the grid behind it still arrive and can toggle
		// more items while the bar is shown.
		shareWindow.setFocusable(false);

		shareWindow.setBackgroundDrawable(new BitmapDrawable());

		shareWindow.setAnimationStyle(R.style.tab1_popwindow_style);

		shareWindow.showAtLocation(imgView, Gravity.BOTTOM, 0, 0);

		View shareImgView = editView.findViewById(R.id.tab1_shareimg);
		View shareLinkView = editView.findViewById(R.id.tab1_sharelink);
		View delImgView = editView.findViewById(R.id.tab1_deleteimg);

		// While the fragment shows videos, image sharing is hidden; link sharing and delete stay
		// available.
		if (Tab1_Fragment.fileTypeMode.equals("video")) {
			shareImgView.setVisibility(View.GONE);
		} else {
			shareImgView.setVisibility(View.VISIBLE);
		}

		shareImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {   
				if (selectImageId.size() != 0) {
					
					mTab1_Controller.showLoadingDialog(true);
					new Thread() {
						public void run() {
							// Downloads each selected url in order through NetHelper.downLoadImg.
							// Message 2 is sent only after every download has succeeded.
							for (int i = 0; i < selectImageUrl.size(); i++) {

								boolean isSuccess;

								isSuccess = NetHelper.downLoadImg(mContext,
										selectImageUrl.get(i).toString());

								if (!isSuccess) { 
									// A failed download ends the share with message 3, so no
									// share sheet lists a file that was not saved, and the lists
									// are cleared only after this loop has stopped reading them.
									mHandler.obtainMessage(3, "分享失败").sendToTarget();
									return;
								}
							}
							mHandler.sendEmptyMessage(2);
						}
					}.start();
				} else{
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			}

		});

		shareLinkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectImageId.size() != 0) {
					// selected ids are joined with "##"
					shareImgIDBuffer = new StringBuffer();
					// Example: ids a, b, c become "a##b##c". No separator follows the last id, and
					// a single id is sent unchanged.
					for (int i = 0; i < selectImageId.size(); i++) {
						if (i != (selectImageId.size() - 1)) {
							shareImgIDBuffer.append(selectImageId.get(i).toString() + "##");
						} else {
							shareImgIDBuffer.append(selectImageId.get(i).toString());
						}
					}
					
					mTab1_Controller.showLoadingDialog(true);
					
					new Thread() {
						@Override
						public void run() {
							Map<String, String> shareImgInfo = new HashMap<String, String>();
							// session_id comes from the per-account preferences; file_id carries
							// the joined ids.
							shareImgInfo.put("session_id",sp.getString("session_id", ""));
							shareImgInfo.put("file_id",shareImgIDBuffer.toString());   
							try {
								String resString = NetHelper.sendHttpClientPOSTRequest(mShareUrl, shareImgInfo, "UTF-8");
								JSONObject jsonObject = new JSONObject(resString);
								
								// If res is false or the request throws, message 3 below hides the
								// loading dialog and tells the user.
								if (jsonObject.optBoolean("res")) {
									shareLink = jsonObject.optString("share_link");
									sharePwd = jsonObject.optString("share_pwd");  
									
									mHandler.sendEmptyMessage(0);
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.obtainMessage(3, "分享失败").sendToTarget();
						}
					}.start(); 
				} else{
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Delete is hidden only when a super user is viewing files that
		// Tab1_Controller.isFileUserOther reports as another user's, given the fragment's
		// fileUserMode. In every other case it stays visible.
		if (mTab1_Controller.isSuperUser()) {
			if (mTab1_Controller.isFileUserOther(Tab1_Fragment.fileUserMode)) {
				delImgView.setVisibility(View.GONE);
			}
		}
		
		
		delImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectImageId.size() != 0) {
					// Ids are joined with "##" the same way as for link sharing, e.g. a, b become
					// "a##b".
					deleteImgIDBuffer = new StringBuffer();
					for (int i = 0; i < selectImageId.size(); i++) {
						if (i != (selectImageId.size() - 1)) {
							deleteImgIDBuffer.append(selectImageId.get(i).toString()+"##");
						} else {
							deleteImgIDBuffer.append(selectImageId.get(i).toString());
						}
					}
					
					mTab1_Controller.showLoadingDialog(true);
					System.out.println("----"+deleteImgIDBuffer.toString());
					new Thread() {
						@Override
						public void run() {
							Map<String, String> deleteImgInfo = new HashMap<String, String>();
							deleteImgInfo.put("session_id",sp.getString("session_id", ""));
							deleteImgInfo.put("file_id",deleteImgIDBuffer.toString());   
							try {
								String resString = NetHelper.sendHttpClientPOSTRequest(mDeleteUrl,deleteImgInfo, "UTF-8");
								Log.i("lc",mDeleteUrl);
								JSONObject jsonObject = new JSONObject(resString);
								
								// Only a JSON "res" of true counts as success. A false or missing
								// "res", a JSON parse error or a request exception all end in
								// message 3 with the failure text.
								if (jsonObject.optBoolean("res")) {
									mHandler.sendEmptyMessage(1);
									return;
								}
									
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.obtainMessage(3, "删除失败").sendToTarget();
						}
					}.start();
				}else{
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
				}

			}
		});

		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Caches a row's views on the row's tag, so a recycled row skips findViewById.
	 */
	private class Holdler {
		TextView timeTitle;
		GridView gridView;

	}

	/**
	 * Called with isEdit true and the new count after each select or deselect, and by clear() with
	 * false and the count before the lists are emptied.
	 */
	public interface OnEditListener {
		public void onEditChange(Boolean isEdit, int selectCount);
	}

	/**
	 * Removes the selected id equal to the argument and the url at the same index, so the two
	 * lists stay paired; an id that is not selected changes nothing.
	 */
	public void delSelectImage(String imgId) {
		int index = selectImageId.indexOf(imgId);
		if (index != -1) {
			selectImageId.remove(index);
			selectImageUrl.remove(index);
		}
	}

	/**
	 * Leaves edit mode: resets the static flag, dismisses the popup, hides the last touched cell's
	 * marker, tells the listener, empties both selection lists and redraws so every grid is
	 * rebuilt without markers. clear() calls mOnEditListener directly, so the listener must be set
	 * before it runs.
	 */
	public void clear() {
		isEditPattern = false;
		if (shareWindow != null) {
			shareWindow.dismiss();
		}
		
		if(gridViewHolder!=null){
			gridViewHolder.selectImage.setVisibility(View.GONE);
		}
		
		mOnEditListener.onEditChange(false, selectImageId.size());
		selectImageId.clear();
		selectImageUrl.clear();
		notifyDataSetChanged();
	}

	public void setOnEditListener(OnEditListener onEditListener) {
		mOnEditListener = onEditListener;
	}
	
	// 0: share link ready, 1: delete succeeded, 2: images downloaded for sharing, 3: failed (obj is
	// the text shown)
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every message first hides the loading dialog that its action showed when it began.
			mTab1_Controller.showLoadingDialog(false);
			
			switch (msg.what) {
			case 0: 
				clear();
				String link = new StringBuilder()
				.append("http://")
				.append(sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS))
				.append(sp_account.getString("IP_Port", UrlConfig.PORT).equals("80") ? ""
						: ":" + sp_account.getString("IP_Port", UrlConfig.PORT))
				.append(shareLink).toString();
				UriShare shareDialog = new UriShare(mContext, link, sharePwd);
				shareDialog.show();
				break;
				
			case 1:
				// Removes each selected id, and the url at the same index, from whichever section
				// holds it. A section left with no ids is dropped along with its label. This must
				// run before clear() empties selectImageId.
				for (int i = 0; i < selectImageId.size(); i++) {
					for (int j = 0; j < mPicTime.size(); j++) {
						int index = mPicIdList.get(j).indexOf(selectImageId.get(i));
						if (index != -1) {
							mPicIdList.get(j).remove(index);
							mListData.get(j).remove(index);
						}
						if (mPicIdList.get(j).size() == 0) {
							mPicTime.remove(j);
							mPicIdList.remove(j);
							mListData.remove(j);
						}
					}
				}
				
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				clear();
				break;
			case 2:
				// Builds the local path of each downloaded image from external storage, then
				// /WoPic/images/, then the url's last segment; for example .../a/p1.jpg becomes
				// <storage>/WoPic/images/p1.jpg. This reads selectImageUrl, so it has to come
				// before the clear() below.
				String filePath = Environment.getExternalStorageDirectory().getPath();
				ArrayList<String> fileArray = new ArrayList<String>(); 
				String path = filePath + "/WoPic/images/";
				for (int j = 0; j < selectImageUrl.size(); j++) {
					String[] spString = selectImageUrl.get(j).toString().split("/");
					fileArray.add(path + spString[spString.length - 1]);
				}
				
				
				UriShare uriShare = new UriShare(mContext,fileArray);
				uriShare.show();
				break;
			case 3:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			// Every outcome, failures included, ends edit mode here, so a failed action also drops
			// the selection.
			clear();
		}
	};

}
