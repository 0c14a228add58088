/*
 * Shows a server timeline of pictures or videos and lets the user add new media. A list is filled
 * through the shared Tab1_Controller. Loads are filtered by the static type mode ("pic" or
 * "video") and user mode ("my", "all" or "grp"). Later pages are fetched with the date cursor the
 * controller reports through onLastDate. Header buttons open a type menu and a bottom popup for
 * the album, video, location and camera screens. A camera or video capture writes to a timestamped
 * file on external storage. onActivityResult then asks whether to hand that file to UploadManager.
 */
package meltetia.wopic.tab1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import meltetia.wopic.R;
import meltetia.wopic.activity.LiveActivity;
import meltetia.wopic.activity.LocationActivity;
import meltetia.wopic.activity.RecordActivity;
import meltetia.wopic.activity.SearchActivity;
import meltetia.wopic.activity.StartLoginActivity;
import meltetia.wopic.activity.Tab1_AlbumsActivity;
import meltetia.wopic.activity.Tab1_VideoActivity;
import meltetia.wopic.adapter.Tab1_Adapter;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.view.CustomDialog;
import meltetia.wopic.view.CustomListView;

/**
 * 正区获取图片，视频的行为
 */
public class Tab1_Fragment extends Fragment {
    String timeLine;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a photo capture from a video capture and pick the upload type.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_VIDEO = 101;

    /**
     * Static, so every instance of this fragment sees the same adapter; downLoadPicVideo reads it
     * right after mController.getTimeLineAdapter runs, and exitEdit clears it.
     */
    public static Tab1_Adapter tab1_Adapter;
    private Tab1_Controller mController;
    private NetHelper mNetHelper;
    /**
     * Holds "pic" or "video"; it is sent as the file type of every request and setTitle chooses
     * the header text from it; being static, the choice outlives the fragment view.
     */
    public static String fileTypeMode = "pic";//区别图片和视频类型
    /**
     * Holds "my", "all" or "grp"; the allUserTv click handler cycles it and every load sends it as
     * the user filter.
     */
    public static String fileUserMode = "my";//区别所有用户和单用户模式
    /**
     * Paging cursor set from the controller's onLastDate callback; onLoad passes it to
     * downLoadPicVideo, and a null value there means a fresh first-page load.
     */
    String lastDateString = null;
    protected CustomListView mListView;
    protected Context mContext;
    protected View mMainView;
    View mHideView;
    ImageView refershImageView;
    ImageView shelterImageView;
    TextView cancelEdit;
    TextView allUserTv;
    TextView titleText;
    private PopupWindow morePopupWindow;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private View popView;
    /**
     * photoName/videoName and photoFile/videoFile are filled when a capture is started and read
     * back in uploadPhoto after the capture returns, so they must be set before onActivityResult
     * fires.
     */
    private String photoName;
    private String videoName;
    File photoFile;
    File videoFile;
    private UploadManager uploadManager;
    /**
     * Built once per fragment from the external storage root; the trailing slash lets a file name
     * be joined directly, and the capture code creates the folder with mkdirs if it is absent.
     */
    private final String filePathDirectory = Environment.getExternalStorageDirectory().getPath() + "/WoPic" + "/images" + "/";
    private final String videoPathDirectory = Environment.getExternalStorageDirectory().getPath() + "/WoPic" + "/video" + "/";

    /**
     * Takes messages from the controller and network callbacks: what 1 shows a publish-success
     * toast, what 2 forces a new login, and any other value, such as the 0 sent on a failed
     * addLiveRecord, shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(getActivity(), "请重新登陆", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), StartLoginActivity.class);
                // The login activity is started in a new task and the host activity is finished,
                // so the user cannot go back into this screen with a stale session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is captured here because onCreateView hands it to
        // Tab1_Controller.getInstance and NetHelper; the fragment lifecycle runs onAttach before
        // onCreateView, so it is set by then.
        mContext = activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.tab_1, container, false);
        mListView = (CustomListView) mMainView.findViewById(R.id.lv_tab1);
        refershImageView = (ImageView) mMainView.findViewById(R.id.tab1_image_refresh);
        mHideView = mMainView.findViewById(R.id.tab1_search_parent);
        cancelEdit = (TextView) mMainView.findViewById(R.id.tab1_canceledit);
        allUserTv = (TextView) mMainView.findViewById(R.id.tab1_alluser);
        titleText = (TextView) mMainView.findViewById(R.id.tab1_title);
        shelterImageView = (ImageView) mMainView.findViewById(R.id.tab1_shelter);
        // The controller comes from getInstance, and initController registers the callbacks
        // immediately so that login, cursor and first-load events reach this fragment.
        mController = Tab1_Controller.getInstance(mContext);
        initController();
        mNetHelper = new NetHelper(mContext);
        // initpop must run before the tab1_btn2 click handler can be used, because that handler
        // shows pop and animates ll_popup, both created here.
        initpop(inflater);
        initView();
        return mMainView;
    }

    /**
     * Registers the one listener through which the controller reports login state, the paging
     * cursor, readiness for the first load and the end of data.
     */
    private void initController() {

        mController.setOnCheckLoginListener(new Tab1_Controller.OnCheckLoginListener() {
            @Override
            public void onLoginChange(Boolean isCurrent) {
                // A stale login is not handled inline; it is routed through handler message 2,
                // which shows the toast and switches to the login screen.
                if (!isCurrent) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onLastDate(String lastDate) {
                // Each page ends the footer spinner and stores the cursor; the next pull-up then
                // continues from that date.
                hidePullDownUp();
                lastDateString = lastDate;
            }

            @Override
            public void onGetAllUser(boolean isGot) {
                // The first load only starts once the controller reports true here;
                // downLoadPicVideo(null) then replaces the list with page one.
                if (isGot) {
                    downLoadPicVideo(null);
                }
            }

            @Override
            public void onNoMore(boolean isNoMore) {
                // When the server has nothing further, the footer is hidden and a toast is shown,
                // and lastDateString is left unchanged.
                hidePullDownUp();
                Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the footer text and progress bar in mMainView on each call and hides both, ending
     * the load-more indicator.
     */
    private void hidePullDownUp() {
        ((TextView) mMainView.findViewById(R.id.load_more)).setVisibility(View.GONE);
        ((ProgressBar) mMainView.findViewById(R.id.pull_to_refresh_progress)).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the fragment's resume and pause to the statistics service so page time can be
        // measured.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Fetches one page of 5 items for the current user and type modes; startDate null means a
     * fresh list, a date means the next page after it. The login check and loading dialog come
     * before the request.
     */
    private void downLoadPicVideo(final String startDate) {
        mController.checkCurrentLogin();
        mController.showLoadingDialog(true);
        mNetHelper.getPicVideoByUser(fileUserMode, 5, startDate, fileTypeMode, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure only closes the loading dialog; the list and lastDateString stay as they
                // were.
                mController.showLoadingDialog(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mController.showLoadingDialog(false);
                // The controller builds the adapter contents from the raw response text; the edit
                // listener is attached again after every load so the header follows selection
                // changes.
                mController.getTimeLineAdapter(responseInfo.result, fileTypeMode, startDate);
                tab1_Adapter.setOnEditListener(mEditListener);
                // Example: a refresh or a type switch passes null, so the adapter is set again and
                // the list shows page one; onLoad passes the stored cursor, so the new rows are
                // appended with notifyDataSetChanged and the footer is closed with onLoadComplete.
                if (startDate == null) {// 第一次加载
                    mListView.setAdapter(tab1_Adapter);
                } else {
                    tab1_Adapter.notifyDataSetChanged();
                    mListView.onLoadComplete();
                }
            }
        });
    }

    private void initView() {
        // Common users never see the scope toggle; admins see the "all" label, and any other
        // non-common user sees the group label.
        if (!mController.isCommonUser()) {
            allUserTv.setVisibility(View.VISIBLE);
            if (mController.isAdmin()) {
                allUserTv.setText(R.string.tab_1_all);
            } else {
                allUserTv.setText(R.string.tab_1_group);
            }
        }

        /*********************
         * MORE 1
         *****************************/

        final View btn1 = mMainView.findViewById(R.id.tab1_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A second tap on the same button closes the open menu instead of opening another
                // one.
                if (morePopupWindow != null && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                } else {
                    View layoutMenuView = getActivity().getLayoutInflater()
                            .inflate(R.layout.tab_1_selectview, null);
                    morePopupWindow = new PopupWindow(layoutMenuView, LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    // A background drawable, here fully transparent, is set so the popup can be
                    // dismissed by outside touches and the back key.
                    ColorDrawable cd = new ColorDrawable(0);
                    morePopupWindow.setBackgroundDrawable(cd);
                    morePopupWindow.setAnimationStyle(R.style.tab1_popwindow_style);

                    morePopupWindow.update();
                    morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    morePopupWindow.setTouchable(true);
                    morePopupWindow.setOutsideTouchable(true);
                    morePopupWindow.setFocusable(true);

                    // The menu is shifted 220 px left, and its vertical offset is half of (bottom
                    // + 10 - height). Example: a button with top 0 and height 100 has bottom 100,
                    // giving (110 - 100) / 2 = 5 px below it.
                    final int bottom = btn1.getBottom() + 10;
                    morePopupWindow.showAsDropDown(btn1, -220,
                            (bottom - btn1.getHeight()) / 2);
                    morePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // A touch outside the popup dismisses it and is consumed; all other
                            // touches pass through to the menu items.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                morePopupWindow.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    layoutMenuView.findViewById(R.id.tab1_more_menulist_pic).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Switching type updates the title and reloads from the first page
                            // with a null cursor, so rows of the other type are replaced rather
                            // than mixed in.
                            fileTypeMode = "pic";
                            setTitle(fileTypeMode);
                            downLoadPicVideo(null);
                            morePopupWindow.dismiss();
                        }
                    });

                    layoutMenuView.findViewById(R.id.tab1_more_menulist_video).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            fileTypeMode = "video";
                            setTitle(fileTypeMode);
                            downLoadPicVideo(null);
                            morePopupWindow.dismiss();
                        }
                    });

                    layoutMenuView.findViewById(R.id.tab1_more_menulist_live).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), LiveActivity.class);
                            startActivity(intent);
                            morePopupWindow.dismiss();
                        }
                    });
                    layoutMenuView.findViewById(R.id.tab1_more_menulist_record).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), RecordActivity.class);
                            startActivity(intent);
                            morePopupWindow.dismiss();
                        }
                    });
                }
            }
        });


/*****************************MORE 2**********************************************************/
        mMainView.findViewById(R.id.tab1_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-up animation is started on the inner layout just before the popup is
                // shown at the bottom of the screen.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pop_anmiation_up));
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        mMainView.findViewById(R.id.tab1_btn3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Uplist_Fragment.class);
                startActivity(intent);
            }
        });
        mMainView.findViewById(R.id.tab1_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.setSelection(0);
            }
        });
        // The search field is made non-focusable so a tap opens SearchActivity instead of raising
        // the keyboard here.
        mMainView.findViewById(R.id.et_search).setFocusable(false);
        mMainView.findViewById(R.id.imb_tab1_search_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        mMainView.findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        cancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEdit();
            }
        });

        allUserTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // From "my" the mode moves to "all" for admins or "grp" for others, and the label
                // then offers "my" as the next choice. From any other mode it returns to "my" and
                // the label offers all or group again. Each switch reloads page one.
                if (fileUserMode.equals("my")) {
                    allUserTv.setText(R.string.tab_1_my);
                    if (mController.isAdmin()) {
                        fileUserMode = "all";
                    } else {
                        fileUserMode = "grp";
                    }
                } else {
                    fileUserMode = "my";
                    if (mController.isAdmin()) {
                        allUserTv.setText(R.string.tab_1_all);
                    } else {
                        allUserTv.setText(R.string.tab_1_group);
                    }
                }
                downLoadPicVideo(null);
            }
        });

        refershImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadPicVideo(null);
            }
        });

        mListView.setonRefreshListener(new CustomListView.OnRefreshListener() {
            public void onRefresh() {
                downLoadPicVideo(null);
                // The pull-down header is closed as soon as the request starts, not when the
                // response arrives; the loading dialog covers the wait.
                mListView.onRefreshComplete();
            }
        });

        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            public void onLoad() {
                // If no cursor has arrived yet, lastDateString is null, so this behaves as a full
                // reload through the setAdapter path.
                downLoadPicVideo(lastDateString);
            }
        });
    }

    /**
     * 退出图片编辑模式
     *
     * @return true:退出编辑模式   false:不在编辑模式
     */
    public boolean exitEdit() {
        // The edit state is read from the adapter's static flag; the return value tells the caller
        // whether the call actually left edit mode.
        boolean isExit = false;
        if (Tab1_Adapter.isEditPattern) {
            tab1_Adapter.clear();
            isExit = true;
        }
        return isExit;
    }

    /**
     * In edit mode the header shows the selection count, for example "已选择3项" for size 3, and hides
     * the scope toggle and refresh. Leaving edit mode restores them, the toggle only for
     * non-common users, and resets the title from fileTypeMode.
     */
    Tab1_Adapter.OnEditListener mEditListener = new Tab1_Adapter.OnEditListener() {
        @Override
        public void onEditChange(Boolean isEdit, int size) {
            if (isEdit) {
                //不可切换显示图片或视频
                cancelEdit.setVisibility(View.VISIBLE);
                allUserTv.setVisibility(View.GONE);
                refershImageView.setVisibility(View.GONE);
                titleText.setText("已选择" + size + "项");
            } else {
                cancelEdit.setVisibility(View.GONE);
                if (!mController.isCommonUser()) {
                    allUserTv.setVisibility(View.VISIBLE);
                }
                refershImageView.setVisibility(View.VISIBLE);
                setTitle(fileTypeMode);
            }
        }
    };

    /***********************************
     * popupwindow
     *********************************************************************************************/
    public void initpop(LayoutInflater layoutInflater) {
        // Builds the bottom action popup once per view creation; the buttons below dismiss it and
        // clear ll_popup's animation after acting, so it can slide in again next time.
        pop = new PopupWindow(getActivity());
        popView = layoutInflater.inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) popView.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is required for setOutsideTouchable to dismiss the popup when the
        // user touches outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);

        RelativeLayout parentlay = (RelativeLayout) popView.findViewById(R.id.parent);
        Button bt1Photo = (Button) popView.findViewById(R.id.item_popupwindows_Photo);
        bt1Photo.setText(getActivity().getResources().getString(R.string.pop_select_picture));
        Button bt1PhotoCamera = (Button) popView.findViewById(R.id.item_popupwindows_Photo_camera);
        Button bt2Video = (Button) popView.findViewById(R.id.item_popupwindows_video);
        Button bt3Plane = (Button) popView.findViewById(R.id.item_popupwindows_plane);
        Button bt4Cancel = (Button) popView.findViewById(R.id.item_popupwindows_cancel);
        Button bt7Gps = (Button) popView.findViewById(R.id.item_popupwindows_gps);
        // Tapping the outer parent area behind the buttons closes the popup the same way as the
        // cancel button.
        parentlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1Photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent albumsIntent = new Intent(getActivity(), Tab1_AlbumsActivity.class);
                startActivity(albumsIntent);
                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1PhotoCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two choices, index 0 for a photo and index 1 for a video, each of which
                // starts the matching capture intent with a result request code.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] items = {"拍照", "录制视频"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //照相Intent
                                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //保存目录
                                File fileForImage = new File(filePathDirectory);
                                if (!fileForImage.exists()) {
                                    fileForImage.mkdirs();
                                }
                                // The name is the current time as yyyyMMddHHmmss plus ".jpg", 14
                                // digits and a suffix; it is kept in photoName for uploadPhoto to
                                // use.
                                photoName = getPhotoName();

                                //file位置
                                photoFile = new File(filePathDirectory, photoName);
                                // The file URI is passed as EXTRA_OUTPUT so the camera writes the
                                // full image to photoFile; onActivityResult then uploads that file
                                // and does not read the returned intent.
                                Uri imageUri = Uri.fromFile(photoFile);
                                //设置路径
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                //开始照相
                                startActivityForResult(openCameraIntent, REQUEST_CAMERA);

                                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                                pop.dismiss();
                                ll_popup.clearAnimation();
                                break;
                            case 1:
                                //录像Intent
                                Intent openVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                //保存目录
                                File fileForVideo = new File(videoPathDirectory);
                                if (!fileForVideo.exists()) {
                                    fileForVideo.mkdirs();
                                }
                                // Replacing "jpg" turns the ".jpg" suffix into ".mp4"; the digit
                                // part of the name cannot contain those letters, so only the
                                // suffix changes.
                                videoName = getPhotoName().replace("jpg", "mp4");

                                //file位置
                                videoFile = new File(videoPathDirectory, videoName);
                                Uri videoUri = Uri.fromFile(videoFile);
                                //设置路径
                                openVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                                //开始录像
                                startActivityForResult(openVideoIntent, REQUEST_VIDEO);

                                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                                pop.dismiss();
                                ll_popup.clearAnimation();
                                break;
                        }
                    }
                });


                // The chooser is shown and the bottom popup is dismissed at once; the capture
                // branches repeat the dismiss when an item is picked.
                builder.show();
                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt2Video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(getActivity(), Tab1_VideoActivity.class);
                startActivity(videoIntent);
                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3Plane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // This button only shows a toast and closes the popup; it starts no screen.
                Toast.makeText(getActivity(), "无人机正在接入", Toast.LENGTH_SHORT).show();
                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //定位
        bt7Gps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LocationActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pop_anmiation, R.anim.pop_anmiationend);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt4Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // For users who are not admins, the controller's isSuperUser check is run once while the
        // popup is set up.
        if (!mController.isAdmin()) {
            mController.isSuperUser();
        }
    }

    /**
     * Builds a three-row input dialog. Confirming requires rows one and two to be non-empty before
     * the dialog closes and addLiveRecord is called with the dialog type; otherwise a toast is
     * shown and the dialog stays open.
     */
    public void setDialog(String title, String row_1, String row_2, String row_3, final int dialogType, int textType) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setDialogType(dialogType);
        builder.setRow_1(row_1);
        builder.setRow_2(row_2);
        builder.setRow_3(row_3);
        builder.setTextType(textType);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] input = new String[3];
                        input[0] = builder.getText1();
                        input[1] = builder.getText2();
                        input[2] = builder.getText3();
                        Log.i("sss", "input : " + input[0] + input[1] + input[2]);
                        if (!input[0].equals("") && !input[1].equals("")) {
                            dialog.dismiss();
                            addLiveRecord(dialogType, input);
                        } else {
                            Toast.makeText(getActivity(), "地址和名称不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Any mode other than "pic" shows the video title, so only the two known modes give a
     * meaningful header.
     */
    private void setTitle(String typeMode) {
        if (typeMode.equals("pic"))
            titleText.setText(getString(R.string.tab_1_title_photo));
        else
            titleText.setText(getString(R.string.tab_1_title_video));
    }

    /**
     * Sends the first two inputs with the dialog type to LiveAdd; the outcome comes back as
     * handler message 1 on success or 0 on failure.
     */
    public void addLiveRecord(int dialogType, String[] input) {

		/*
         * 上传名站监测直播地址
		 */
        mNetHelper.LiveAdd(dialogType, null, input[0], input[1], new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void DeletePhoto(String path) {
        // Deletes the file at the given path only if it exists; any exception is printed and not
        // rethrown.
        File photo = new File(path);
        try {
            if (photo.exists()) {
                photo.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 queues photoFile and type 2 queues videoFile, using the generated name for both name
     * arguments; any other type queues nothing, and an exception from the upload manager is only
     * printed.
     */
    private void uploadPhoto(int type) {
        uploadManager = UploadService.getUploadManager(mContext);
        try {
            if (type == 1) {
                uploadManager.addNewUpload(
                        photoFile.getPath(),
                        photoName,
                        photoName,
                        true, false, null);
                Log.v("ss", photoFile.getPath());
            } else if (type == 2) {
                uploadManager.addNewUpload(
                        videoFile.getPath(),
                        videoName,
                        videoName,
                        true, false, null);
                Log.v("ss", videoFile.getPath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture leads on; a cancelled capture shows no dialog and nothing is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The upload happens only after the user confirms; choosing cancel closes the
                // dialog and leaves the captured file where it was written.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("是否上传");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        uploadPhoto(1);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (requestCode == REQUEST_VIDEO) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("是否上传");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        uploadPhoto(2);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * 使用当前时间戳拼接一个文件名
     */
    public String getPhotoName() {
        //获取当前时间
        long time = new Date().getTime();
        // Names have one-second resolution, so two captures started within the same second get the
        // same file name and the second overwrites the first.
        Date d1 = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The formatted time is also printed to standard output before the ".jpg" suffix is
        // appended and returned.
        System.out.println(sdf.format(d1));
        return sdf.format(d1) + ".jpg";
    }
}
