/*
 * Shows one user's profile and, when that user is the logged-in one, lets them edit their avatar,
 * signature, sex, marital status, phone and email. Profile loads and edits go through the
 * ContactManager from appRuntime, and every reply comes back asynchronously to dataListener, which
 * is registered in onCreate and removed in onDestroy. isMe and personInfo are written to the
 * saved-state bundle and read back, so a recreated screen can reuse the profile it already had
 * instead of loading it again. Avatar changes start at the image dialog and go to the camera or
 * the photo picker. They come back through onActivityResult, and uploadHeadImage sends the file.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.ActionSheet;
import com.jalvidor.base.common.ActionSheetListener;
import com.jalvidor.base.common.entity.CustomizedDisplay;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.UserProfileEn;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The screen reads isMe in initViews, so isMe has to be set before initData runs, or every row is
 * set up as read-only.
 */
public class PersonInfoActivity extends TitlebarActivity {

    /**
     * Id of the profile being shown; onGetPersonInfo ignores replies whose user id differs from
     * it.
     */
    String userId;

    /**
     * When false, initViews attaches no edit handlers and hides the gold row, the mobile row and
     * several image views beside the editable rows.
     */
    private boolean isMe;

    /**
     * Last profile received or restored; null means nothing has been shown yet, and only then does
     * a failed load switch to the retry view.
     */
    UserProfileEn personInfo;

    EmptyEmbeddedContainer emptyContainer;

    XScrollView scrollView;

    SimpleDraweeView headImage;

    private ProgressBar progressBar;
    private TextView nameText;
    private TextView accountText;
    private TextView departmentText;//部门
    private TextView goldText;
    private TextView postNameText;//岗位

    private TextView positionNameText;//职位
    private TextView positionText;
    private TextView postText;
    private TextView levelText;
    TextView signatureText;//个性签名

    TextView sexText;
    TextView marriageText;

    private TextView birthdayText;
    private TextView mobileText;
    private TextView emailText;

    /**
     * Bound phone and email, copied from the profile or from LoginUser after a bind screen
     * returns, and handed to the bind screens as the current value; both stay null until a profile
     * arrives.
     */
    String mobilePhone = null;
    String email = null;

    /**
     * Shared by the sex and marital-status editors: set when an update is sent and cleared in
     * onUpdateSex or onUpdateMaritalStatus, so while one update is pending, picks from either
     * action sheet are dropped.
     */
    boolean isRequesting = false;

    private Dialog imageDialog;
    /**
     * Kept as a field because the camera writes to this path and its result intent is not read;
     * case 2 of onActivityResult finds the photo through this field alone.
     */
    private File photoFile;

    /**
     * Does nothing for a null context or an empty id; the id travels under "USER_ID", the key
     * onResolveIntent reads.
     */
    public static void start(Context context, String userId) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PersonInfoActivity.class);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfoact);
        // The listener is registered before initData issues the first request, so the reply has
        // somewhere to go.
        appRuntime.addObserver(dataListener);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the shared registry would keep calling back into a destroyed activity and
        // its views.
        appRuntime.removeObserver(dataListener);
    }


    @Override
    protected void onResolveIntent(Intent intent) {
        userId = intent.getStringExtra("USER_ID");
        // isMe is true only when the requested id equals the logged-in user's user_id.
        isMe = userId.equals(LoginUser.getInstance(this).user_id);
    }

    @Override
    protected void onRestoreData(Bundle data) {
        // The restore path sets only isMe and the profile; the keys match onSaveData.
        isMe = data.getBoolean("is_me", false);
        personInfo = (UserProfileEn)data.getSerializable("person_info");
    }

    protected void initData() {
        setTitle(R.string.user_info_detail);

        initViews();

        // A restored profile is shown without a network call; otherwise the empty container shows
        // loading until onGetPersonInfo answers. Pull-to-refresh can still reload in either case.
        if(personInfo == null) {
            // 尝试从服务端获取用户信息
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
            loadPersonInfo();
        } else {
            showPersonInfo(personInfo);
        }
    }

    @Override
    protected void onSaveData(Bundle out) {
        out.putBoolean("is_me", isMe);
        out.putSerializable("person_info", personInfo);
    }

    @SuppressWarnings("deprecation")
	private void initViews() {
        // The image dialog is built up front, so showImageDialog only has to show it.
        initImageDialog();

        scrollView = (XScrollView)findViewById(R.id.scroll_view);
        // Only pull-to-refresh is enabled, so onLoadMore is left empty.
        scrollView.setAutoLoadEnable(false);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(false);
        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                // Refresh re-requests the same user; onGetPersonInfo ends the refresh animation on
                // any reply.
                loadPersonInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });

        emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {

            @Override
            public void onRetry() {
                // Retry is reachable only after a failed load left personInfo null.
                loadPersonInfo();
            }
        });

        headImage = (SimpleDraweeView)findViewById(R.id.person_head);

        progressBar = (ProgressBar) findViewById(R.id.person_progress);

        levelText = (TextView) findViewById(R.id.tv_level);
        goldText = (TextView) findViewById(R.id.tv_gold);
        nameText = (TextView) findViewById(R.id.person_name);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);
        accountText = (TextView) findViewById(R.id.person_account);
        departmentText = (TextView) findViewById(R.id.person_deparment);
        postNameText = (TextView) findViewById(R.id.person_gangwei);
        positionNameText = (TextView) findViewById(R.id.person_zhiwei);
        positionText = (TextView) findViewById(R.id.tv_position);
        postText = (TextView) findViewById(R.id.tv_post);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        marriageText = (TextView) findViewById(R.id.tv_merry);
        emailText = (TextView) findViewById(R.id.tv_email);
        mobileText = (TextView) findViewById(R.id.tv_mobile);

        // 非本人的用户信息只能查看，不可进行编辑
        if(!isMe) {
            this.findViewById(R.id.ll_gold).setVisibility(View.GONE);
            this.findViewById(R.id.iv_divider_gold).setVisibility(View.GONE);
            this.findViewById(R.id.iv_level).setVisibility(View.GONE);
            this.findViewById(R.id.iv_header).setVisibility(View.GONE);
            this.findViewById(R.id.iv_signature).setVisibility(View.GONE);
            this.findViewById(R.id.iv_sex).setVisibility(View.GONE);
            this.findViewById(R.id.iv_merry_status).setVisibility(View.GONE);
            this.findViewById(R.id.layout_mobile).setVisibility(View.GONE);
        } else {
        	//点击头像弹出选择图片对话框
            this.findViewById(R.id.person_headcontain).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showImageDialog();
                }
            });

            // 金币(点击进入我的金币页面)
            this.findViewById(R.id.ll_gold).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoldMyActivity.launch(PersonInfoActivity.this);
                }
            });

            // 等级(点击进入等级详情页面)
            this.findViewById(R.id.ll_level).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LevelInfoActivity.launch(PersonInfoActivity.this);
                }
            });

            // 个性签名(点击编辑签名)
            this.findViewById(R.id.ll_sinature).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Request code 2184 is matched in onActivityResult, which writes the edited
                    // text back; the current text is passed in as the starting value.
                    SignatureActivity.start(PersonInfoActivity.this, signatureText.getText().toString(), 2184);
                }
            });

            // 编辑性别
            this.findViewById(R.id.sex_text).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionSheet.createBuilder(PersonInfoActivity.this,
                    		PersonInfoActivity.this.getSupportFragmentManager()).setCancelable(true).setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(getString(R.string.man),
                            		PersonInfoActivity.this.getString(R.string.women),
                                    PersonInfoActivity.this.getString(R.string.not_fill)).setListener(new ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                                            Bundle args = actionSheet.getArguments();
                                            String[] otherButtons = args.getStringArray("other_button_titles");
                                            // Picks made while the activity is finishing or while
                                            // another update is pending are dropped, and
                                            // isRequesting stays untouched.
                                            if (isFinishing() || isRequesting || otherButtons == null) {
                                                return;
                                            }
                                            isRequesting = true;
                                            String sexStr = "";
                                            // The third button means not filled, so an empty label
                                            // is sent and later shown.
                                            if (whichButton == 2) {
                                                sexStr = "";
                                            } else {
                                                sexStr = otherButtons[whichButton];
                                            }
                                            // Button index maps to the stored code: 0 becomes 1, 1
                                            // becomes 0 and 2 stays 2. For example, picking the
                                            // second button, women, sends 0 with the women title,
                                            // and showPersonInfo shows any code other than 1 or 2
                                            // as women.
                                            int sex = 2;
                                            if (whichButton == 0) {//选择男
                                                sex = 1;
                                            } else if (whichButton == 1) {//选择女
                                                sex = 0;
                                            }
                                            showProgress(getString(R.string.committing_wait));
                                            ContactManager manager = (ContactManager) appRuntime.getManager(1);
                                            // The reply comes back in onUpdateSex, which clears
                                            // isRequesting and the progress.
                                            manager.updateSex(sex, sexStr);
                                        }
                                    }).build().show(PersonInfoActivity.this.getSupportFragmentManager());

                }
            });

            // 编辑婚姻状况
            this.findViewById(R.id.merry_text).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionSheet.createBuilder(PersonInfoActivity.this,PersonInfoActivity.this.getSupportFragmentManager()).setCancelable(true).setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(getString(R.string.single), getString(R.string.loving),
                                                 getString(R.string.married), getString(R.string.not_fill))
                                    .setListener(new ActionSheetListener() {
                                        @Override
                                        public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                                        }

                                        @Override
                                        public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                                            Bundle args = actionSheet.getArguments();
                                            String[] otherButtons = args.getStringArray("other_button_titles");
                                            if (isFinishing() || isRequesting|| otherButtons == null) {
                                                return;
                                            }
                                            isRequesting = true;
                                            String marryStr = "";
                                            // Unlike sex, the button index is sent directly as the
                                            // status: 0 single, 1 loving, 2 married, 3 not filled.
                                            // This matches the "0", "1" and "2" checks in
                                            // showPersonInfo, where any other value shows blank.
                                            if (whichButton == 3) {
                                                marryStr = "";
                                            } else {
                                                marryStr = otherButtons[whichButton];
                                            }

                                            showProgress(getString(R.string.committing_wait));
                                            ContactManager manager = (ContactManager) appRuntime.getManager(1);
                                            manager.updateMaritalStatus(whichButton, marryStr);
                                        }
                                    }).build().show(PersonInfoActivity.this.getSupportFragmentManager());
                }
            });

            // 绑定手机号
            this.findViewById(R.id.mobile_text).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mobilePhone is null if no profile has arrived yet.
                    BindPhoneNumberActivity.launch(PersonInfoActivity.this, mobilePhone);
                }
            });

            //邮箱绑定
            this.findViewById(R.id.email_text).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindEmailActivity.launch(PersonInfoActivity.this, email);
                }
            });
        }
    }

    /**
     * Rebinds every view from the profile; it runs after a restore and after each successful load.
     * Each optional row is switched both ways, so a refreshed profile can bring back a row hidden
     * earlier.
     */
    private void showPersonInfo(UserProfileEn person) {
    	//婚姻状况，0未婚，1恋爱中，2已婚
    	String maritalStatus = person.marital_status;
    	// The comparisons call equals on the constant, so a null status falls through to the blank
    	// case.
    	if("0".equals(maritalStatus)) {
    		marriageText.setText(R.string.single);
    	} else if("1".equals(maritalStatus)) {
    		marriageText.setText(R.string.loving);
    	} else if("2".equals(maritalStatus)) {
    		marriageText.setText(R.string.married);
    	} else {
        	marriageText.setText("");
    	}

        // The values are cached here for the bind screens opened from the click handlers.
        mobilePhone = person.binded_mobile_phone;
        email = person.binded_email;

        if(TextUtils.isEmpty(email)) {
            emailText.setText(R.string.not_bind);
        } else {
            emailText.setText(email);
        }
        //手机号绑定
        if(TextUtils.isEmpty(mobilePhone)) {
            mobileText.setText(R.string.not_bind);
        } else {
            mobileText.setText(mobilePhone);
        }
        nameText.setText(person.person_name);//姓名
        //性别：1为男，2为未填写，其他为女
        if(TextUtils.isEmpty(person.sex)) {
            sexText.setText("");
        } else {
        	// Code 1 shows man and code 2 shows blank; any other number, such as 0 sent by the sex
        	// editor, shows women.
        	int sex = Integer.parseInt(person.sex);
	        if(sex==2) {
	        	 sexText.setText("");
	        } else {
	            sexText.setText(sex == 1 ? getString(R.string.man) : getString(R.string.women));
	        }
        }
        // The staff-code row and its divider are hidden together when the profile has no code.
        if(TextUtils.isEmpty(person.staff_code)) {
        	findViewById(R.id.divider_staff_code).setVisibility(View.GONE);
        	findViewById(R.id.layout_staff_code).setVisibility(View.GONE);
        } else {
        	findViewById(R.id.divider_staff_code).setVisibility(View.VISIBLE);
        	findViewById(R.id.layout_staff_code).setVisibility(View.VISIBLE);
        	accountText.setText(person.staff_code);//账号
        }
        if(!TextUtils.isEmpty(person.dept_name)) {
        	findViewById(R.id.layout_depart).setVisibility(View.VISIBLE);
        	departmentText.setText(person.dept_name);//部门
        } else {
        	findViewById(R.id.layout_depart).setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(person.post_name)) {
        	findViewById(R.id.divider_gangwei).setVisibility(View.VISIBLE);
        	findViewById(R.id.layout_gangwei).setVisibility(View.VISIBLE);
        	postNameText.setText(person.post_name);//岗位
        }  else {
        	findViewById(R.id.divider_gangwei).setVisibility(View.GONE);
        	findViewById(R.id.layout_gangwei).setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(person.position_name)) {
        	findViewById(R.id.divider_zhiwei).setVisibility(View.VISIBLE);
        	findViewById(R.id.layout_zhiwei).setVisibility(View.VISIBLE);
        	positionNameText.setText(person.position_name); //职位
        } else {
        	findViewById(R.id.divider_zhiwei).setVisibility(View.GONE);
        	findViewById(R.id.layout_zhiwei).setVisibility(View.GONE);
        }
        //个性签名
        if(LoginUser.getInstance(this).account_code.equals(person.account_code)) {
            //登录用户
            signatureText.setText(TextUtils.isEmpty(person.personal_signature) ? getString(R.string.sign_msg_owner) : person.personal_signature);
        } else {
            signatureText.setText(TextUtils.isEmpty(person.personal_signature) ? getString(R.string.sign_msg_other) : person.personal_signature);
        }

        //生日
        try{
            // Only month and day are shown: "1990-03-15" is parsed and shown as "03-15". A missing
            // or malformed birthday lands in the catch and shows blank.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = dateFormat.parse(person.birthday);
            SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
            String day = dayFormat.format(date);
            birthdayText.setText(day);
        } catch (Exception ex){
            birthdayText.setText("");
        }

        // These row titles come from CustomizedDisplay, not from the profile.
        postText.setText(CustomizedDisplay.getInstance(this).getPost()); //  title (岗位)
        positionText.setText(CustomizedDisplay.getInstance(this).getPosition()); // title(职位)

        goldText.setText(person.gold);//虚拟货币个数
        levelText.setText(person.level_name);
        // With an empty header_url the avatar view is left unchanged.
        if(!TextUtils.isEmpty(person.header_url)) {
            headImage.setImageURI(Uri.parse(person.header_url));
        }
    }

    private void initImageDialog() {
        // Each of the three buttons hides the dialog first, then runs capture or picking, or just
        // closes.
        imageDialog = new Dialog(this, R.style.transparent_activity);
        imageDialog.setContentView(R.layout.get_image_layout);
        imageDialog.findViewById(R.id.get_image_layout_capute_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideImageDialog();
                captureImage();
            }
        });

        imageDialog.findViewById(R.id.get_image_layout_sys_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideImageDialog();
                pickLocalImage();
            }
        });

        imageDialog.findViewById(R.id.get_image_layout_close_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideImageDialog();
            }
        });
    }

    /**
     * Created with the activity, so it already exists when onCreate registers it and when
     * onDestroy removes it.
     */
    private final ContactDataListener dataListener = new ContactDataListener() {

        @Override
        public void onGetPersonInfo(boolean isSuccess, String userId, UserProfileEn person) {
            // stopRefresh runs before the user-id filter, so replies for other users also end the
            // refresh animation.
            scrollView.stopRefresh();
            // The listener is registered on the shared manager registry, so replies for other user
            // ids are ignored. Only a success for this userId replaces the profile, and only a
            // failure for it shows the retry view.
            if(isSuccess && userId.equals(PersonInfoActivity.this.userId)) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                personInfo = person;
                // A success with a null profile clears the loading state but leaves the views as
                // they were.
                if(personInfo != null) {
                    showPersonInfo(personInfo);
                }
            } else if(personInfo == null && userId.equals(PersonInfoActivity.this.userId)) { // 获取用户信息出错并且个人信息不存在的情况，显示重试界面
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }

        // 上传头像
        @Override
        public void onUploadHeadImage(boolean success, ApiResponse<UploadPhoto> result){
            // The upload progress is hidden on both success and failure; only success with data
            // swaps the avatar to the returned filepath.
            hideUploadProgress();
            if(success){
                if(result != null && result.data != null){
                    headImage.setImageURI(Uri.parse(result.data.filepath));
                }
            } else {
                ToastUtil.showToast(PersonInfoActivity.this, getString(R.string.network_exception_try_again));
            }
        }

        @Override
        public void onUpdateSex(boolean isSuccess, int code, String result) {
            dismissProgress();
            isRequesting = false;
            // A code of -1 counts as failure even when isSuccess is true. Otherwise the returned
            // text is shown as is, so the empty label of not filled clears the field.
            if (isSuccess && code != -1) {
                sexText.setText(result);
            }
        }

        @Override
        public void onUpdateMaritalStatus(boolean isSuccess, int code, String result) {
            dismissProgress();
            isRequesting = false;
            // Same rule as onUpdateSex: code -1 is ignored, and any other success writes the
            // returned label.
            if (isSuccess && code != -1) {
                marriageText.setText(result);
            }
        }
    };

    final void showImageDialog() {
        // The null check keeps a call made before initImageDialog from failing.
        if(imageDialog != null) {
            imageDialog.show();
        }
    }

    final void hideImageDialog() {
       if(imageDialog != null) {
           imageDialog.dismiss();
       }
    }

    private void uploadHeadImage(File photoFile){
        // 开始上传图片
        showUploadProgress();
        ContactManager manager = (ContactManager) appRuntime.getManager(1);
        // The result arrives in onUploadHeadImage, which hides the progress bar shown above.
        manager.uploadHeadImage(photoFile);
    }

    private void showUploadProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideUploadProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 从本地相册选取图片
     */
    public boolean pickLocalImage() {
        FLog.d("NewHomeSideFg", ">>>>>>>> getLocalImage() <<<<<<<<");
        // A true result from the storage check is treated as not enough space, and the picker is
        // not opened.
        if(StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) {
            ToastUtil.showToast(this, R.string.sdcard_no_space);
            return false;
        }
        ToastUtil.showToast(this, getString(R.string.wait_for_image_local));
        // Request code 1 is matched by case 1 in onActivityResult, and one image at most may be
        // picked.
        int requestCode = 1;
        int maxNum = 1;//最大可选张数
		PhotoClassifyActivity.start(this, null, requestCode, maxNum);
        return true;
    }

    /**
     * 调用系统相机,获取图片
     */
    public boolean captureImage() {
        FLog.d("NewHomeSideFg", ">>>>>>>> captureImage() <<<<<<<<");
        try {
            //检测SDCard可用空间大小
            if (StorageUtil.isSDCardSapceForWriteWithTip(this, 2, 0, true)) return false;
            ToastUtil.showToast(this, getString(R.string.waitfor_image_capture));

            // 调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A random name keeps each capture in a new file, and its path is kept in photoFile
            // for case 2.
            String name = UUIDCoderUtil.get36UUID() + ".jpg";
            photoFile = new File(StorageUtil.getWritePathIgnoreError(this, name));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 2 is matched by the capture case below.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, R.string.camera_invalid);
            // true is returned even though no camera opened; the toast is the only signal.
            return true;
        }
        return true;
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        // Only case 2184 checks resultCode. The others act on whatever data or files are present,
        // so a cancelled picker or camera does nothing only because no result data or image is
        // left.
        switch(requestCode) {
            //PhotoClassifyActivity选取照片
            case 1:
            	if(result != null) {
	                ArrayList<String> list = result.getStringArrayListExtra("image_urls");
	                //只有一张图片
	                if (list != null && list.size() == 1) {
	                    String imgPath = list.get(0);
	                    photoFile = new File(imgPath);
	                    uploadHeadImage(photoFile);
	                }
            	}
                break;

            //拍照
            case 2:
                // A cancelled capture can leave no file or an empty one; an empty file is deleted
                // and not uploaded.
                if (photoFile != null && photoFile.exists()) {
                    if (photoFile.length() <= 0) {
                        photoFile.delete();
                    } else {
                        uploadHeadImage(photoFile);
                    }
                }
                break;

            //绑定手机
            case 1001:
                // The bound phone is reread from LoginUser rather than from the result intent, so
                // the row reflects the stored value whether or not binding succeeded.
                mobilePhone = LoginUser.getInstance(this.getApplication()).getBinded_mobile_phone();
                if(TextUtils.isEmpty(mobilePhone)) {
                    mobileText.setText(R.string.not_bind);
                } else {
                    mobileText.setText(mobilePhone);
                }
                break;

            //绑定邮箱
            case 1002:
                // Same approach for email: the stored value is reread and not bound is shown when
                // it is empty.
                email = LoginUser.getInstance(this.getApplication()).getBinded_email();
                if(TextUtils.isEmpty(email)) {
                    emailText.setText(R.string.not_bind);
                } else {
                    emailText.setText(email);
                }
                break;
            //编辑个性签名
            case 2184:
                if(resultCode == Activity.RESULT_OK){
                    String message = result.getStringExtra("result");
                    if(signatureText != null){
                    	// An empty result shows the owner placeholder, since only the owner can
                    	// reach the signature editor.
                    	signatureText.setText(TextUtils.isEmpty(message) ? getString(R.string.sign_msg_owner) : message);
                    }
                }
                break;
        }
    }

    /**
     * Used by the first load, pull-to-refresh and retry; the reply arrives through
     * onGetPersonInfo, filtered by userId.
     */
    final void loadPersonInfo() {
        ((ContactManager)appRuntime.getManager(1)).getPersonInfo(userId);
    }
}
