/*
 * Runs the user's account screen: it shows profile fields from a server reply, opens the name,
 * ID-card and password screens, logs out, and replaces the avatar. Avatar replacement is a chain
 * of steps. The chooser starts the camera (request 1) or the gallery (request 2), and
 * onActivityResult sends either image to a square crop (request 3). The crop result triggers a
 * signature request, the signature reply starts the cloud upload, and the upload callback posts
 * the new URL to the server. Every reply arrives in onEventMainThread, matched by request tag, and
 * ends by hiding the loading view.
 */
package com.bradavik.recins.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.AppSettingRequest;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.CurrentPhoto;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.StorageUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserInfo;
import com.bradavik.recins.widget.PopupDialog;
import com.tencent.b.a.c;
import com.tencent.b.c.o;
import com.tencent.b.c.p;
import com.tencent.b.e.a.d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Acts as the click listener for its own rows, buttons and the photo chooser, so every click goes
 * through a single switch on the view id.
 */
public class UserAccountCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The username comes from the global RecInsApplication.userInfo in initViews, not from the
     * getUserInfo reply like the other fields.
     */
    private TextView tvUsername;//用户名
    private TextView tvNickname;//真实姓名
    /**
     * fillUserInfo sets these fields only when the reply value is non-empty, so a blank value
     * leaves the earlier text in place.
     */
    private TextView tvIdCard;//身份证号

    private TextView tvUserDept;//所在部门
    private TextView tvUserRecommended;//推荐人
    private TextView tvWorkNumber;//工号

    private ImageView ivAvatar;//头像
    private LinearLayout llModifyAvatar;//修改头像
    private LinearLayout llModifyNickname;//修改昵称
    private LinearLayout llModifyIdCard;//修改身份证号

    private LinearLayout llModifyPassword;//修改登录密码
    private LinearLayout llPayPassword;//修改支付密码
    private LinearLayout llFindPayPassword;//找回支付密码
    private TextView tvPayPass;

    private Button btExit;

    //标志下次onResume时是否跳过刷新
    private boolean skipNextRefresh = false;

    /**
     * Inflated once in initViews and given the id my_account_view; onClick passes that same id to
     * showAlert to open it.
     */
    private View photoChooserView; // 照片选择视图
    private TextView tvTakePhoto;
    private TextView tvFromAlbum;
    private TextView tvCancel;

    /**
     * Starts as the "img_url" intent extra, is replaced by the URL the upload returns, and is read
     * again when the server confirms the new avatar.
     */
    private String imgUrl;

    /**
     * Holds the profile from the getUserInfo reply, which is separate from
     * RecInsApplication.userInfo; onClick passes it to the edit screens.
     */
    private UserInfo userInfo;

    /**
     * Set in onCreate only when a user is logged in, so it stays null otherwise.
     */
    private String remoteHeaderPath; // 远程保存头像的路径
    /**
     * Filled from the getpicsign reply just before uploadAvatar runs; it is only valid for the
     * upload that reply started.
     */
    private String picSign; // 上传图片的Sign
    /**
     * Cleared whenever the camera or album is chosen and set when the crop result arrives, so an
     * upload never reuses an earlier photo path.
     */
    private String pendingPhotoPath; // 待处理的本地临时图片路径

    /**
     * Built in onCreate before any view exists, so it is ready before the first upload.
     */
    private com.tencent.b.a_2 cosService; // 腾讯云文件上传服务

    /**
     * 发送一个更新消息
     */
    private void sendUpdateMessage() {
        // Shows the loading view by posting through the handler rather than directly, so the call
        // runs when the main looper next processes the queue.
        Message localMessage = this.handler.obtainMessage();
        this.handler.sendMessage(localMessage);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            showLoadingView();
        }
    };

    /**
     * Logs out: it deletes the stored user-info file, then clears the three static login fields
     * that requestUserInfo, uploadAvatar and onResume check.
     */
    public static void buildAppSettingsIntent(Context context) {
        deleteLocalCache(context);

        RecInsApplication.hasUserInfo = false;
        RecInsApplication.userInfo = null;
        RecInsApplication.userInfoLoaded = false;
    }

    /**
     * 处理图片裁切的结果
     *
     * @param intent
     */
    private void handleCropResult(Intent intent) {
        // Order matters: loading is shown first, the cropped bitmap is written before the upload
        // can read it, and only then is the signature requested, because the upload waits for that
        // reply.
        sendUpdateMessage();
        saveCroppedAvatar(intent); // 保存裁切的图片
        // 请求腾讯云的Sign
        requestPicSign();
    }

    /**
     * Asks the system crop screen for a 1:1 image of 150 by 150 pixels and returns it with request
     * code 3, which starts the upload in onActivityResult.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 发送裁剪信号
        intent.putExtra("aspectX", 1); // X方向上的比例
        intent.putExtra("aspectY", 1); // Y方向上的比例
        intent.putExtra("outputX", 150);  //头像大小
        intent.putExtra("outputY", 150);
        intent.putExtra("noFaceDetection", true);
        // The crop writes into a new file from CurrentPhoto; on Android 6.0 and later, this file
        // is the only output this code reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CurrentPhoto.createCurrentFile()));
        //return-data为true时，会直接返回bitmap数据，比较耗内存。
        intent.putExtra("return-data", Build.VERSION.SDK_INT < Build.VERSION_CODES.M);

        try {
            // If no app can crop, the exception is only printed and the avatar flow stops without
            // a message.
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地的缓存信息【间接删除登录的用户信息】
     */
    private static void deleteLocalCache(Context context) {

        // Creates the file reference on demand, inside the app's private files directory, so
        // logout works even if nothing set it earlier.
        if(RecInsApplication.userInfoFile == null){
            RecInsApplication.userInfoFile = new File(context.getFilesDir(), "librec.a");
        }

        // 退出登录的时候, 应该删除本地保存的用户信息
        if (RecInsApplication.userInfoFile.isFile()) {
            RecInsApplication.userInfoFile.delete();
        }
    }

    /**
     * 保存裁剪的头像到磁盘上
     *
     * @param intent
     */
    private void saveCroppedAvatar(Intent intent) {
        // On Android 6.0 and later nothing happens here, because the crop screen already wrote to
        // EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// Android 6.0以下
            /**
             * 获取裁切后的bitmap并保存到本地
             */
            try {
                // 获取data数据保存bitmap到本地
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 keeps the JPEG at the highest setting; the 150 by 150 crop size
                    // keeps the byte array small.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);// (0-100)压缩文件

                    byte[] photoBytes = stream.toByteArray();// 字节数组输出流转换成字节数组
                    stream.close();

                    // The bytes are saved under the name of CurrentPhoto's current file, so the
                    // path read in onActivityResult points at this image.
                    StorageUtil.saveFile(CurrentPhoto.getCurrentFile().getName(), photoBytes);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传头像到腾讯云的服务器上
     */
    private void uploadAvatar(String remotePath) {
        // Checks the login flag; RecInsApplication.userInfo itself is not read here.
        if (RecInsApplication.hasUserInfo) {
            String cosPath = remoteHeaderPath; // 实际上传到云服务器上的文件路径

            // The upload request takes remoteHeaderPath as the cloud path, the local path given as
            // remotePath, and picSign from the signature reply; the other setters receive fixed
            // values.
            o params = new o();
            params.b("img");
            params.c(cosPath);//设置上传文件的COS路径
            //设置上传文件在本地的路径。
            params.e(remotePath);

            params.d(picSign);          //数字签名

            params.f("0");

            //设置监听器
            d listener = new d() {

                // Progress callback: the percentage is current/total times 100, cut to an int. For
                // example, 512 of 2048 bytes logs "进度：  25%".
                @Override
                public void a(com.tencent.b.c.a_2 uploadTask, long current,
                                       long total) {
                    String update = "进度：  ";
                    update += (int) (((float) (current)) / total * 100) + "%";
                    LogUtil.warn("TEST", update);
                }

                @Override
                public void a(com.tencent.b.c.a_2 uploadTask, com.tencent.b.c.b_2 response) {
                    p ret = (p) response;
                    if (ret != null) {
                        String text = " 上传结果： ret=" + ret.a
                                + "; msg =" + ret.b + "\n";
                        text += " access_url= " + ret.i + "\n";
                        text += " resource_path= " + ret.k + "\n";
                        text += " source_url= " + ret.j + "\n";
                        text += " url= " + ret.h;


                        // A non-empty ret.j is taken as the new avatar URL and sent to the server.
                        // Otherwise the loading view is hidden here, because no later reply will
                        // hide it.
                        if (!TextUtils.isEmpty(ret.j)) {
                            String imgUrl = ret.j.trim();
                            UserAccountCenterActivity.this.imgUrl = imgUrl;
                            // 上传图片成功之后， 更新服务器上保存的头像
                            updateUserHead(imgUrl);
                        }else{
                            hideLoading();
                        }

                        LogUtil.warn("TEST", text);
                    }
                }

                @Override
                public void b(com.tencent.b.c.a_2 uploadTask, com.tencent.b.c.b_2 response) {
                    // Failure callback: it logs the code and message from the response and asks
                    // the user to retry.
                    LogUtil.warn("TEST", "上传出错： ret =" + response.a + "; msg ="
                            + response.b);
                    ToastUtil2.showToast("上传头像失败，请重试");
                }

                @Override
                public void c(com.tencent.b.c.a_2 task, com.tencent.b.c.b_2 cancelResponse) {

                }
            };
            params.a(listener);

            // 发起上传任务
            cosService.a(params);

        } else {
            // Without a login the upload is refused, but the loading view shown in
            // handleCropResult stays until another reply hides it.
            ToastUtil2.showToast("请登录后再上传头像");
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        // The URL comes from whoever started this screen; with no "img_url" extra, the view keeps
        // the layout's default image.
        if (getIntent() != null) {
            imgUrl = getIntent().getStringExtra("img_url");
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            // The timestamp query makes the URL different on every call, so the loader cannot
            // serve a cached copy under the same key.
            ImageLoaderUtil.displayImage2(ivAvatar, imgUrl + "?temp=" + System.currentTimeMillis(), R.drawable.icon_header);
        }
    }

    private void initViews() {
        // 返回按钮
        findViewById(R.id.btn_more_return).setOnClickListener(this);

        // 设置标题
        ((TextView) findViewById(R.id.tv_title)).setText("我的信息");

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);

        tvUserDept = (TextView) findViewById(R.id.tv_user_dept);
        tvUserRecommended = (TextView) findViewById(R.id.tv_user_recommended);
        tvWorkNumber = (TextView) findViewById(R.id.tv_work_number);

        // Requires both a logged-in user and a non-empty name; otherwise the layout text stays.
        if (RecInsApplication.userInfo != null && !TextUtils.isEmpty(RecInsApplication.userInfo.getUser_name())) {
            tvUsername.setText(RecInsApplication.userInfo.getUser_name());
        }

        // 头像
        llModifyAvatar = (LinearLayout) findViewById(R.id.ll_modify_avatar);
        llModifyAvatar.setOnClickListener(this);

        // 昵称【真实姓名】
        llModifyNickname = (LinearLayout) findViewById(R.id.ll_modify_nickname);
        llModifyNickname.setOnClickListener(this);

        // 身份证
        llModifyIdCard = (LinearLayout) findViewById(R.id.ll_modify_id_card);
        llModifyIdCard.setOnClickListener(this);

        // 登录密码
        llModifyPassword = (LinearLayout) findViewById(R.id.ll_modify_password);
        llModifyPassword.setOnClickListener(this);

        // 支付密码
        llPayPassword = (LinearLayout) findViewById(R.id.ll_pay_password);
        llPayPassword.setOnClickListener(this);

        llFindPayPassword = (LinearLayout) findViewById(R.id.ll_find_pay_password);
        llFindPayPassword.setOnClickListener(this);

        tvPayPass = (TextView) findViewById(R.id.tv_pay_pass);

        // Loading is shown before any request starts; onResume then sends the requests whose
        // replies hide it.
        showLoadingWithMargin(true);

        // 照片选择器
        this.photoChooserView = LayoutInflater.from(this).inflate(R.layout.select_photo_or_take_photo_layout, null);
        // The id lets showAlert(R.id.my_account_view) in onClick find this view after
        // addTooltipView has registered it.
        this.photoChooserView.setId(R.id.my_account_view);
        addTooltipView(this.photoChooserView);

        this.tvTakePhoto = ((TextView) this.photoChooserView.findViewById(R.id.tv_take_photo));
        this.tvTakePhoto.setOnClickListener(this);

        this.tvFromAlbum = ((TextView) this.photoChooserView.findViewById(R.id.tv_from_album));
        this.tvFromAlbum.setOnClickListener(this);

        this.tvCancel = ((TextView) this.photoChooserView.findViewById(R.id.tv_cancel));
        this.tvCancel.setOnClickListener(this);

        // 退出登录
        btExit = (Button) findViewById(R.id.bt_exit);
        btExit.setOnClickListener(this);
        // The logout button appears only when a global user exists at creation time.
        btExit.setVisibility(RecInsApplication.userInfo != null ? View.VISIBLE : View.GONE);

        // 用户头像
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {

        // Runs only after a successful getUserInfo reply; before that, userInfo is null and
        // nothing changes.
        if (userInfo != null) {

            if (!TextUtils.isEmpty(userInfo.getUser_name_true())) {
                tvNickname.setText(userInfo.getUser_name_true());
            }

            if (!TextUtils.isEmpty(userInfo.getUser_card())) {
                tvIdCard.setText(userInfo.getUser_card());
            }

            if (!TextUtils.isEmpty(userInfo.getDept_name())) {
                tvUserDept.setText(userInfo.getDept_name());
            }

            if (!TextUtils.isEmpty(userInfo.getReferee_man_name())) {
                tvUserRecommended.setText(userInfo.getReferee_man_name());
            }

            if (!TextUtils.isEmpty(userInfo.getUser_workno())) {
                tvWorkNumber.setText(userInfo.getUser_workno());
            }

        }
    }

    private void initCosService() {
        // 创建一个云存储服务对象
        Context appContext = this.getApplicationContext();

        // 1: 设置参数
        com.tencent.b.b_2 params = new com.tencent.b.b_2();
        params.a(c.COS_TJ);
        String appId = "YOUR_COS_APP_ID";
        // Uses the application context, so the service does not hold a reference to this activity.
        cosService = new com.tencent.b.a_2(appContext, appId, params, "recIns");
    }

    private void requestPayPasswordStatus() {
        // Reads RecInsApplication.userInfo without a check; onResume calls this only after
        // confirming that field is non-null.
        showLoadingView();

        LoginRequest request = new LoginRequest();
        request.isPending("services/user/checkExistPayPwd");

        // 设置参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        // The tag added here is the same string that onEventMainThread matches to toggle the
        // pay-password row.
        request.checkExistPayPwd(params, this.addRequestTag("services/user/checkExistPayPwd"));
    }

    protected void takePhoto(int requestCode) {
        // 执行拍照前，应该先判断SD卡是否存在
        try {
            File photoFile = CurrentPhoto.createCurrentFile();
            // A null file aborts before the camera starts, so onActivityResult case 1 never gets a
            // request without a target file.
            if (photoFile == null) {
                Toast.makeText(UserAccountCenterActivity.this, "请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Android 6.0 适配
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getFileUri(UserAccountCenterActivity.this, photoFile));
            // The requestCode chosen by the caller, 1 from onClick, decides which branch of
            // onActivityResult handles the photo.
            startActivityForResult(captureIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新用户的头像
     *
     * @param newUrl
     */
    public void updateUserHead(String newUrl) {
        // Dereferences RecInsApplication.userInfo directly; it is only reached from the upload
        // callback, which requires hasUserInfo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("user_head_url", newUrl);

        LoginRequest request = new LoginRequest();
        request.updateUserHead(params, addRequestTag("services/user/updateUserHead"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Set before the result check, so even a cancelled camera, gallery or crop makes the next
        // onResume skip reloading profile data. Android calls onActivityResult before onResume.
        skipNextRefresh = true;

        Uri uriFromFile = null;
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                //获取照相保存图片的路径。
                if (CurrentPhoto.getCurrentFile() != null) {
                    uriFromFile = StorageUtil.getFileUri(UserAccountCenterActivity.this, CurrentPhoto.getCurrentFile());
                } else {
                    return;
                }

                break;
            case 2:
                if (data != null) {
                    //照片的原始资源地址
                    uriFromFile = data.getData();
                } else {
                    return;
                }
                break;
            case 3:
                if (data != null) {
                    // 获取对于本地的路径
                    pendingPhotoPath = CurrentPhoto.getCurrentPath();
                    handleCropResult(data);
                } else {//裁剪后的图片为空
                    return;
                }
                // Returns instead of breaking, so the cropped image is not sent to cropImage
                // again.
                return;
            default:
                return;
        }

        // Only cases 1 and 2 reach this point, each with a non-null Uri.
        cropImage(uriFromFile);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.ll_modify_avatar://修改头像
                // Opens the photo chooser inflated in initViews; the avatar flow continues from
                // its take-photo and album rows.
                showAlert(R.id.my_account_view);
                break;
            case R.id.ll_modify_nickname://修改昵称
                intent = new Intent(this, UserModifyNickNameActivity.class);
                // Passes the profile from the last getUserInfo reply; before that reply arrives,
                // the extra is null.
                intent.putExtra("user_info", (Serializable) userInfo);
                startActivity(intent);
                break;
            case R.id.ll_modify_id_card://修改身份证
                // Opens the same screen with the same extra as the nickname row.
                intent = new Intent(this, UserModifyNickNameActivity.class);
                intent.putExtra("user_info", (Serializable) userInfo);
                startActivity(intent);
                break;
            case R.id.ll_modify_password://修改登录密码
                intent = new Intent(this, UserModifyPassActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay_password://修改支付密码
                intent = new Intent(this, UserModifyPayPassActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_find_pay_password://找回支付密码
                intent = new Intent(this, UserFindPayPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.bt_exit://退出
                confirmLogout();
                break;

            case R.id.tv_take_photo:// 调用相机
                // Hides the chooser before the camera starts, so it is closed when the user
                // returns.
                pendingPhotoPath = null; // 待处理的本地临时图片置为NULL
                hideTooltip();
                takePhoto(1);
                break;
            case R.id.tv_from_album:// 从相册中获取图片
                pendingPhotoPath = null; // 待处理的本地临时图片置为NULL
                hideTooltip();
                pickFromAlbum();
                break;
            case R.id.tv_cancel:// 取消操作
                hideTooltip();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_center_activity);

        if (RecInsApplication.userInfo != null) {
            // The remote file name uses the user id; for example, user id 1024 gives
            // "headerImage/1024.jpg", so each upload replaces that user's previous avatar.
            remoteHeaderPath = "headerImage/" + RecInsApplication.userInfo.getUser_id() + ".jpg";
        }

        initCosService();
        initViews();
        // Must run after initViews, because it draws into ivAvatar, which initViews assigns.
        loadAvatar();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        super.onEventMainThread(messageInfo);

        // Each branch handles one request tag; a failed reply shows its error message only if it
        // has one.
        if ("services/main/getpicsign".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    // 启动上传
                    picSign = "" + messageInfo.getObj();
                    uploadAvatar(pendingPhotoPath);
                }
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
            }
        } else if ("services/user/updateUserHead".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // 清除旧头像缓存并重新加载头像
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The old entry is removed from the disk cache and a timestamped URL is
                    // loaded, so the new image is fetched even though the stored URL has not
                    // changed.
                    ImageLoaderUtil.removeFromDiskCache(imgUrl);
                    ImageLoaderUtil.displayImage2(ivAvatar, imgUrl + "?a=" + System.currentTimeMillis(), R.drawable.icon_header);
                }

                ToastUtil2.showToast("上传成功");

            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
            }

        }else if ("services/user/checkExistPayPwd".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    // Only the exact string "false" hides the pay-password row; any other non-null
                    // value shows it.
                    llPayPassword.setVisibility("false".equals(messageInfo.getObj()) ? View.GONE : View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
            }
        }else if ("services/user/getUserInfo".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // 请求成功时填充用户信息
                if (messageInfo.getObj() != null) {
                    // The reply replaces the profile that the edit screens later receive.
                    userInfo = (UserInfo) messageInfo.getObj();
                    fillUserInfo();
                }
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
            }
        }

        // Runs for every event, including tags not listed, so any reply clears the loading view
        // that a request started.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads pay-password status and profile on every return to this screen except right
        // after a picker result. The pay-password check needs the global user object.
        if (!skipNextRefresh) {
            if (RecInsApplication.userInfo != null) {
                requestPayPasswordStatus();
            }
            requestUserInfo();
        }

        // Reset unconditionally so only the single resume after onActivityResult is skipped.
        skipNextRefresh = false;
    }

    /**
     * 请求图片的Sign
     */
    public void requestPicSign() {
        // The reply arrives under the getpicsign tag, where picSign is stored and the upload
        // begins.
        showLoadingView();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("picurl", "");

        AppSettingRequest request = new AppSettingRequest();
        request.fetchSignPic(params, addRequestTag("services/main/getpicsign"));
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {
        // Without the login flag the screen closes, because every field it shows comes from a
        // logged-in user.
        if (RecInsApplication.hasUserInfo) {

            showLoadingView();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());

            LoginRequest request = new LoginRequest();
            request.getUserInfo(params, addRequestTag("services/user/getUserInfo"));
        } else {
            ToastUtil.showToast(activity,"请重新登录");
            finish();
        }

    }

    /**
     * 从相册中选择照片
     */
    protected void pickFromAlbum() {
        try {
            // The file is not written by the gallery; a null result is only used to stop before
            // opening the picker when storage is unavailable.
            File photoFile = CurrentPhoto.createCurrentFile();
            if (photoFile == null) {
                Toast.makeText(UserAccountCenterActivity.this, "请检查是否存在储存卡", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent pickIntent = new Intent("android.intent.action.PICK", null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认注销
     */
    public void confirmLogout() {
        // Cancel does nothing. Confirm clears the login and closes this screen.
        showDialog2("是否退出登录？", "确定", "取消", new PopupDialog.DialogActionListener() {
            @Override
            public void onCancel2(Dialog dialog) {
            }

            @Override
            public void onPositive(Dialog dialog, View view) {
                buildAppSettingsIntent(UserAccountCenterActivity.this);
                finish();
            }
        });
    }

}
