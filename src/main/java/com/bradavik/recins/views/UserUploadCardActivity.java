/*
 * An Android screen that shows a bank card holder's details taken from the launching intent, lets
 * the user choose education, nation and political status, and adds three images: ID card front, ID
 * card back and a personal photo. Tapping an image sets imageIndex and opens a popup, which starts
 * the camera (request 1) or the album (request 2). Both results go to cropImage (request 3). The
 * cropped file is compressed in the background, kept in uploadFiles and uploaded, and the returned
 * image name lands in bankCardInfo when the reply arrives in onEventMainThread. Saved data is
 * loaded on start, and confirmSave finally sends every code and image name in one request.
 */
package com.bradavik.recins.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.request.PhotoUploadRequest;
import com.bradavik.recins.util.CurrentPhoto;
import com.bradavik.recins.util.ImageCompressor;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.IdCardParser;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ParallelAsyncTask;
import com.bradavik.recins.util.StorageUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.widget.PopupDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserUploadCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only used as the log tag when onDestroy logs.
     */
    private String logTag = "UserUploadCardActivity";

    /**
     * Inflated once in initPhotoPopup and shown by showAlert whenever one of the three image views
     * is tapped.
     */
    private View photoPopupView;

    private TextView tvBankSave, tvBankUser, tvBankNumber, tvBankPhone, tvBankUserCard,tvBirthday,tvSex,tvEducation,tvNation,tvPolitics;

    private LinearLayout llEducation, llPolitics, llNation;

    private ImageView ivIdCardFront, ivIdCardBack, ivPhoto;

    private BankCardInfo bankCardInfo;

    /**
     * Keyed by imageIndex and holding the compressed file waiting to be uploaded; the popup's
     * camera and album items clear it before each new pick.
     */
    private SparseArray<File> uploadFiles = new SparseArray<>();
    /**
     * 0 is the ID card front, 1 the back and 2 the photo. Cropping, preview, upload and the upload
     * reply all read this field, so the reply's image name goes to whichever index is current when
     * that reply arrives.
     */
    private int imageIndex;// 记录选择第几张图片的点击事件

    /**
     * Set by takePhoto and read in onActivityResult case 1 as the source image to crop.
     */
    private Uri cameraUri;
    private File cameraFile;

    /**
     * Reads the BankCardInfo stored under "param" and fills the title and labels from it; without
     * that extra nothing is set and bankCardInfo stays null, although loadBankImage and the click
     * handlers read it later. The ID number kept in bank_memo is parsed to derive birthday and
     * sex.
     */
    private void fillFromIntent(final Intent intent) {
        if (intent != null && intent.getSerializableExtra("param") != null) {
            bankCardInfo = (BankCardInfo) intent.getSerializableExtra("param");
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(bankCardInfo.getBank_holder() + "-的信息");
            tvBankUser.setText("开户银行:" + bankCardInfo.getBank_dept());
            tvBankNumber.setText("银行卡号:" + bankCardInfo.getBank_no());
            tvBankPhone.setText("联系电话:" + bankCardInfo.getBank_tel());
            tvBankUserCard.setText("身份证号:" + bankCardInfo.getBank_memo());
            // The parser's map is read under the keys "birthday" and "sex".
            Map<String, String> idMsg = IdCardParser.parseIdCard(bankCardInfo.getBank_memo());
            tvBirthday.setText(idMsg.get("birthday"));
            tvSex.setText(idMsg.get("sex"));
        }
    }

    /**
     * These codes are distinct from 1, 2 and 3, the camera, album and crop codes, so one switch in
     * onActivityResult can tell all six results apart.
     */
    private final int REQUEST_EDUCATION = 1001, REQUEST_NATION = 1002, REQUEST_POLITICS = 1003;

    /**
     * Creates the current photo file first as a storage check; a null file means no storage, so a
     * toast is shown and nothing is launched. A missing picker app is caught and only logged.
     */
    protected void pickFromAlbum() {
        try {
            File outFile = CurrentPhoto.createCurrentFile();
            if (outFile == null) {
                Toast.makeText(UserUploadCardActivity.this, "请检查是否存在储存卡", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
            intentFromGallery.setType("image/*");
            // Request code 2: onActivityResult takes the picked image's URI from the result
            // intent's data.
            startActivityForResult(intentFromGallery, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera writes its full-size image into cameraFile through the URI from StorageUtil, and
     * no data intent is needed for the result; a missing camera app is caught and only logged.
     */
    protected void takePhoto() {
        try {
            cameraFile = CurrentPhoto.createCurrentFile();
            if (cameraFile == null) {
                Toast.makeText(UserUploadCardActivity.this, "请检查sd卡是否存在", Toast.LENGTH_SHORT).show();
                return;
            }
            cameraUri = StorageUtil.getFileUri(this, cameraFile);
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Grants read access on cameraUri to the app that handles the capture intent.
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intentFromCapture, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-OK result is ignored. Only cases 1 and 2 leave the switch with a URI and fall
     * through to cropImage; every other case returns inside the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        switch (requestCode) {
            case 1: { // 拍照
                // With no camera URI recorded there is nothing to crop, so the result is dropped.
                if (cameraUri != null) {
                    uri = cameraUri;
                } else {
                    return;
                }
                break;
            }
            case 2: { // 从相册选择
                if (data == null) {
                    return;
                }
                uri = data.getData();
                break;
            }
            case 3: {
                if (data == null) {
                    return;
                }
                // Case 3 is the crop result; the cropped image is read from the file CurrentPhoto
                // reports as current, not from the result intent.
                final File photoFile = CurrentPhoto.getCurrentFile();
                // The name is built as userId_2_index_millis.jpg; e.g. user id 88, imageIndex 1
                // and a clock value of 12345 give "88_2_1_12345.jpg". The fixed 2 matches
                // image_busi_type in uploadImage.
                final StringBuilder fileNameBuilder = (new StringBuilder()).append(RecInsApplication.userInfo.getUser_id() + "").append("_").append(2).append("_").append(imageIndex).append("_").append(System.currentTimeMillis() + "").append(".jpg");
                LogUtil.debug("wwwwww1", StorageUtil.getFileUri(activity, photoFile) + "");
                // Compression runs off the main thread; onPostExecute runs on the main thread,
                // where the file is stored and uploaded. A null result skips the upload with no
                // message.
                new ParallelAsyncTask<Void, Void, File>() {
                    @Override
                    protected File doInBackground(Void... params) {
                        File outFile = ImageCompressor.compressToFile(UserUploadCardActivity.this, photoFile, fileNameBuilder.toString());
                        LogUtil.debug("wwwwww2", StorageUtil.getFileUri(activity, outFile) + "");
                        return outFile;
                    }

                    @Override
                    protected void onPostExecute(File outFile) {
                        if (outFile != null) {
                            LogUtil.debug("wwwwww3", StorageUtil.getFileUri(activity, outFile) + "");
                            // uploadImage reads the file back from this same index straight away.
                            uploadFiles.put(imageIndex, outFile);
                            uploadImage(fileNameBuilder.toString());
                        }
                    }
                }.executeParallel();
                // The preview shows the uncompressed crop right away, before compression has
                // finished.
                showImage(StorageUtil.getFileUri(activity, photoFile));
                return;
            }
            // The chooser screen returns its pick as a BankCardInfo under "user_info". Its
            // sys_name and sys_code become the education name and code used by submitBankInfo, and
            // the label turns dark and shows the name.
            case REQUEST_EDUCATION: {
                if (data != null) {
                    BankCardInfo info = (BankCardInfo) data.getSerializableExtra("user_info");
                    if (info != null) {
                        tvEducation.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        tvEducation.setText(info.getSys_name());
                        tvEducation.setTag(info.getSys_name());
                        bankCardInfo.setEducation_name(info.getSys_name());
                        bankCardInfo.setEducation_code(info.getSys_code());
                    }
                }
                return;
            }

            // Same handling as education, stored in the nation fields.
            case REQUEST_NATION: {
                if (data != null) {
                    BankCardInfo info = (BankCardInfo) data.getSerializableExtra("user_info");
                    if (info != null) {
                        tvNation.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        tvNation.setText(info.getSys_name());
                        tvNation.setTag(info.getSys_name());
                        bankCardInfo.setNation_name(info.getSys_name());
                        bankCardInfo.setNation_code(info.getSys_code());
                    }
                }
                return;
            }

            // Same handling as education, stored in the political status fields.
            case REQUEST_POLITICS: {
                if (data != null) {
                    BankCardInfo info = (BankCardInfo) data.getSerializableExtra("user_info");
                    if (info != null) {
                        tvPolitics.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        tvPolitics.setText(info.getSys_name());
                        tvPolitics.setTag(info.getSys_name());
                        bankCardInfo.setPolitics_name(info.getSys_name());
                        bankCardInfo.setPolitics_code(info.getSys_code());
                    }
                }
                return;
            }
            default:
                return;
        }
        // Reached only from the camera and album cases, with a non-null URI from the camera or the
        // album result's data.
        cropImage(uri);
    }


    /**
     * Launches the system crop action on the given image. The photo slot (index 2) crops 10:13 to
     * 100x130, and both ID card slots crop 8:5 to 240x150. The cropped image is written to a
     * freshly created current file, and the result returns under request code 3.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 设置裁剪
        // 150 is the ID card height; the photo branch changes it to 130 before outputY is set.
        int outputHeight = 150;
        if (imageIndex == 2) {
            intent.putExtra("aspectX", 10);// 设置裁剪框比例
            intent.putExtra("aspectY", 13);
            intent.putExtra("outputX", 100);//寸照
            outputHeight = 130;
        } else {
            intent.putExtra("aspectX", 8);// 设置裁剪框比例
            intent.putExtra("aspectY", 5);
            intent.putExtra("outputX", 240);
        }
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("noFaceDetection", true); // no face detection
        // A new current file is created here, and case 3 later reads the file CurrentPhoto reports
        // as current.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CurrentPhoto.createCurrentFile()));
        // Image data is asked back in the result intent only below API 23 (Android M); from M on
        // only the output file is used.
        intent.putExtra("return-data", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? false : true);
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the URI into the view for the current imageIndex with that slot's placeholder. A null
     * URI, or an index outside 0 to 2, shows nothing.
     */
    private void showImage(Uri uri) {
        if (uri == null) {
            return;
        }
        switch (imageIndex) {
            case 0: {
                ImageLoaderUtil.displayImage2(ivIdCardFront, uri.toString(), R.drawable.icon_user2);
                break;
            }
            case 1: {
                ImageLoaderUtil.displayImage2(ivIdCardBack, uri.toString(), R.drawable.icon_user1);
                break;
            }
            case 2: {
                ImageLoaderUtil.displayImage2(ivPhoto, uri.toString(), R.drawable.icon_user3);
                break;
            }
        }
    }

    /**
     * Posts the compressed file for the current index with its business type, sort index and name;
     * the reply comes back through onEventMainThread under the SaveImage tag. Without a logged-in
     * user nothing is sent and no message is shown.
     */
    private void uploadImage(String fileName) {
        if (RecInsApplication.userInfo != null) {
            showLoadingView();
            Map<String, File> fileParams = new HashMap<>();
            fileParams.put("upload_file", uploadFiles.get(imageIndex));
            Map<String, String> params = new HashMap<>();
            params.put("bx_company_id", bankCardInfo.getBank_id());
            params.put("ClientRandomID", RecInsApplication.userInfo.getUser_id());
            // Business type "2" matches the fixed 2 in the file name built in onActivityResult.
            params.put("image_busi_type", "2");
            params.put("image_sort", imageIndex + "");
            params.put("image_name", fileName);
            params.put("image_type", "jpg");
            new PhotoUploadRequest().uploadPhoto(params, addRequestTag("services/BxOrder/SaveImage"), fileParams);
        }
    }

    /**
     * 初始化控件和数据
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        tvBankUser = (TextView) findViewById(R.id.tv_bank_user);
        tvBankNumber = (TextView) findViewById(R.id.tv_bank_number);
        tvBankPhone = (TextView) findViewById(R.id.tv_bank_phone);
        tvBankUserCard = (TextView) findViewById(R.id.tv_bank_user_cart);

        tvBirthday = (TextView) findViewById(R.id.tv_user_date);
        tvSex = (TextView) findViewById(R.id.tv_user_sex);

        tvEducation = (TextView) findViewById(R.id.tv_education_opening);
        llEducation = (LinearLayout) findViewById(R.id.ll_education);
        llEducation.setOnClickListener(this);

        tvNation = (TextView) findViewById(R.id.tv_nation_opening);
        llNation = (LinearLayout) findViewById(R.id.ll_nation);
        llNation.setOnClickListener(this);

        tvPolitics = (TextView) findViewById(R.id.tv_politics_opening);
        llPolitics = (LinearLayout) findViewById(R.id.ll_politics);
        llPolitics.setOnClickListener(this);

        ivIdCardFront = (ImageView) findViewById(R.id.iv_image_user1);
        ivIdCardFront.setOnClickListener(this);

        ivIdCardBack = (ImageView) findViewById(R.id.iv_image_user2);
        ivIdCardBack.setOnClickListener(this);

        ivPhoto = (ImageView) findViewById(R.id.iv_image_user3);
        ivPhoto.setOnClickListener(this);

        // ID card views span the screen width minus 34 dp, with height at the 240:150 crop ratio.
        // E.g. at 1080 px wide, if 34 dp is 102 px, width is 978 and height is 978*150/240 = 611
        // after integer division.
        int imgWidth = ToastUtil2.getScreenWidth(this) - ToastUtil2.dpToPx(this, 34.0F);
        int imgHeight = imgWidth * 150 / 240;

        // The photo view is half the screen width at the 100:130 crop ratio; a 1080 px screen
        // gives 540 by 702.
        int imgWidth2 = ToastUtil2.getScreenWidth(this) / 2;
        int imgHeight2 = imgWidth2 * 130 / 100;

        // The cast needs each image view's parent to be a LinearLayout; any other parent would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIdCardFront.getLayoutParams();
        layoutParams.width = imgWidth;//计算出宽高
        layoutParams.height = imgHeight;
        ivIdCardFront.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivIdCardBack.getLayoutParams();
        layoutParams1.width = imgWidth;//计算出宽高
        layoutParams1.height = imgHeight;
        ivIdCardBack.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
        layoutParams2.width = imgWidth2;//计算出宽高
        layoutParams2.height = imgHeight2;
        ivPhoto.setLayoutParams(layoutParams2);

        tvBankSave = (TextView) findViewById(R.id.tv_bank_save);
        tvBankSave.setOnClickListener(this);

        // Runs after all views are looked up, because the popup setup can touch them.
        initPhotoPopup();
    }

    /**
     * Inflates the photo source popup and registers it with addTooltipView. Camera and album items
     * clear uploadFiles and then start their pick. Cancel does nothing else, and the popup is
     * hidden after any of these three items; any other view id returns without hiding it.
     */
    private void initPhotoPopup() {
        photoPopupView = LayoutInflater.from(this).inflate(R.layout.select_photo_or_take_photo_layout, null);
        addTooltipView(photoPopupView);
        View.OnClickListener itemsOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_take_photo: {
                        // Drops files kept from earlier picks so only the new crop sits in the
                        // map.
                        uploadFiles.clear();
                        takePhoto();
                        break;
                    }
                    case R.id.tv_from_album: {
                        uploadFiles.clear();
                        pickFromAlbum();
                        break;
                    }
                    case R.id.tv_cancel: {
                        break;
                    }
                    default:
                        return;
                }
                hideTooltip();

            }
        };
        ((TextView) photoPopupView.findViewById(R.id.tv_take_photo)).setOnClickListener(itemsOnClick);
        ((TextView) photoPopupView.findViewById(R.id.tv_from_album)).setOnClickListener(itemsOnClick);
        ((TextView) photoPopupView.findViewById(R.id.tv_cancel)).setOnClickListener(itemsOnClick);
    }


    /**
     * Each chooser launch puts the type name and the current code and name into bankCardInfo's sys
     * fields, sends the whole object as "user_info", and waits for its own request code. Those sys
     * fields are overwritten on every launch, so they only describe the latest chooser call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.ll_education:
                Intent intent = new Intent(this, ChooseUploadUserInfoActivity.class);
                bankCardInfo.setSys_type("EducationType");
                bankCardInfo.setSys_code(bankCardInfo.getEducation_code());
                bankCardInfo.setSys_name(bankCardInfo.getEducation_name());
                intent.putExtra("user_info", bankCardInfo);
                startActivityForResult(intent, REQUEST_EDUCATION);
                break;
            case R.id.ll_nation:
                Intent intent2 = new Intent(this, ChooseUploadUserInfoActivity.class);
                bankCardInfo.setSys_type("NationType");
                bankCardInfo.setSys_code(bankCardInfo.getNation_code());
                bankCardInfo.setSys_name(bankCardInfo.getNation_name());
                intent2.putExtra("user_info", bankCardInfo);
                startActivityForResult(intent2, REQUEST_NATION);
                break;
            case R.id.ll_politics:
                Intent intent3 = new Intent(this, ChooseUploadUserInfoActivity.class);
                bankCardInfo.setSys_type("PoliticsType");
                bankCardInfo.setSys_code(bankCardInfo.getPolitics_code());
                bankCardInfo.setSys_name(bankCardInfo.getPolitics_name());
                intent3.putExtra("user_info", bankCardInfo);
                startActivityForResult(intent3, REQUEST_POLITICS);
                break;
            case R.id.iv_image_user1:
            case R.id.iv_image_user2:
            case R.id.iv_image_user3: {
                // imageIndex must be set before the popup opens, because every later step for the
                // chosen image reads it.
                switch (v.getId()) {
                    case R.id.iv_image_user1: {
                        imageIndex = 0;
                        break;
                    }
                    case R.id.iv_image_user2: {
                        imageIndex = 1;
                        break;
                    }
                    case R.id.iv_image_user3: {
                        imageIndex = 2;
                        break;
                    }
                }
                showAlert(photoPopupView.getId());
                break;
            }
            case R.id.tv_bank_save:
                confirmSave();
                break;
        }
    }

    /**
     * initViews must run first because fillFromIntent writes into the text views it looks up.
     * fillFromIntent must run before loadBankImage, which reads the bank id from bankCardInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_card);
        initViews();
        fillFromIntent(getIntent());
        loadBankImage();
    }

    @Override
    protected void onDestroy() {
        // Only logs the class name after the base class has run its own teardown.
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>" + "onDestroy");
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        if ("services/BxOrder/SaveImage".equals(messageInfo.getTag())) {
            String msg = "图片上传成功！";
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                if (messageInfo.getObj() != null) {
                    // Appending "" turns the returned object into the image name string. The field
                    // it fills is chosen from the current imageIndex: 0 sets idcard_1, 1 sets
                    // idcard_2 and 2 sets photo_1.
                    String strFileName = messageInfo.getObj() + "";
                    if (imageIndex == 0) {
                        bankCardInfo.setIdcard_1(strFileName);
                    } else if (imageIndex == 1) {
                        bankCardInfo.setIdcard_2(strFileName);
                    } else if (imageIndex == 2) {
                        bankCardInfo.setPhoto_1(strFileName);
                    }
                }
            } else {
                // Shows the server's error text if there is one, otherwise a fixed failure
                // message.
                msg = !TextUtils.isEmpty(messageInfo.getErrorMsg()) ? messageInfo.getErrorMsg() : "图片上传失败！";
            }
            ToastUtil2.showMessage(msg);
            hideLoading();
        } else if ("services/bank/getBankImage".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // The loaded record arrives as a BankCardInfo. Only the three codes and names and
                // the three image names are copied from it; the card details from the intent stay
                // as they were.
                BankCardInfo info = (BankCardInfo) messageInfo.getObj();
                bankCardInfo.setEducation_code(info.getEducation_code());
                bankCardInfo.setEducation_name(info.getEducation_name());

                bankCardInfo.setPolitics_code(info.getPolitics_code());
                bankCardInfo.setPolitics_name(info.getPolitics_name());

                bankCardInfo.setNation_name(info.getNation_name());
                bankCardInfo.setNation_code(info.getNation_code());

                bankCardInfo.setPhoto_1(info.getPhoto_1());
                bankCardInfo.setIdcard_1(info.getIdcard_1());
                bankCardInfo.setIdcard_2(info.getIdcard_2());

                tvEducation.setText(bankCardInfo.getEducation_name());
                tvEducation.setTag(bankCardInfo.getEducation_name());

                tvPolitics.setText(bankCardInfo.getPolitics_name());
                tvPolitics.setTag(bankCardInfo.getPolitics_name());

                tvNation.setText(bankCardInfo.getNation_name());
                tvNation.setTag(bankCardInfo.getNation_name());

                // Each saved image is loaded only when its stored name is non-empty, so an empty
                // slot keeps its layout placeholder.
                if (!TextUtils.isEmpty(bankCardInfo.getIdcard_1())) {
                    ImageLoaderUtil.displayImage2(ivIdCardFront, bankCardInfo.getIdcard_1(), R.drawable.icon_user2);
                }
                if (!TextUtils.isEmpty(bankCardInfo.getIdcard_2())) {
                    ImageLoaderUtil.displayImage2(ivIdCardBack, bankCardInfo.getIdcard_2(), R.drawable.icon_user1);
                }
                if (!TextUtils.isEmpty(bankCardInfo.getPhoto_1())) {
                    ImageLoaderUtil.displayImage2(ivPhoto, bankCardInfo.getPhoto_1(), R.drawable.icon_user3);
                }
                // A bank state of "1" or "2" disables the three choosers, the three image views
                // and the save button, and changes the button text.
                if ("1".equals(bankCardInfo.getBank_state()) || "2".equals(bankCardInfo.getBank_state())) {
                    llEducation.setEnabled(false);
                    llPolitics.setEnabled(false);
                    llNation.setEnabled(false);
                    ivIdCardFront.setEnabled(false);
                    ivIdCardBack.setEnabled(false);
                    ivPhoto.setEnabled(false);
                    tvBankSave.setEnabled(false);
                    tvBankSave.setText("当前状态不允许保存");
                }
            } else {
                // A failed load with no error text shows no message, but the loading view is still
                // hidden below.
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showMessage(messageInfo.getErrorMsg());
                }
            }
            hideLoading();
        } else if ("services/bank/updateBankImage".equals(messageInfo.getTag())) {
            // On success the screen closes, so the loading view is left to the finishing activity.
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                ToastUtil2.showMessage("信息保存成功！");
                finish();
                return;
            }
            // A failure with empty error text returns before hideLoading, so the loading view is
            // not hidden here in that case.
            if (TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                return;
            }
            ToastUtil2.showMessage(messageInfo.getErrorMsg());
            hideLoading();
        }
    }

    /**
     * Shows the loading view, then asks BankCardRequest whether a request under this tag is
     * already pending; if one is, this returns with the loading view still shown. Otherwise it
     * fetches the saved record for this bank id and user, and the reply arrives in
     * onEventMainThread.
     */
    public void loadBankImage() {
        if (RecInsApplication.userInfo != null) {
            showLoadingView();
            BankCardRequest request = new BankCardRequest();
            if (request.isPending("services/bank/getBankImage")) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("bank_id", bankCardInfo.getBank_id());
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            request.fetchBankCardImage(params, addRequestTag("services/bank/getBankImage"));
        } else {
            ToastUtil.showToast(activity, "请重新登录后再试！");
        }
    }

    /**
     * Checks the three codes and then the three image names in a fixed order, and only the first
     * missing one is reported in a toast. Only when all six are set does it send them with the
     * bank and user ids under the updateBankImage tag.
     */
    public void submitBankInfo() {
        if (TextUtils.isEmpty(bankCardInfo.getEducation_code())) {
            ToastUtil.showToast(activity, "请选择学历！");
            return;
        }
        if (TextUtils.isEmpty(bankCardInfo.getNation_code())) {
            ToastUtil.showToast(activity, "请选择民族！");
            return;
        }
        if (TextUtils.isEmpty(bankCardInfo.getPolitics_code())) {
            ToastUtil.showToast(activity, "请选择政治面貌！");
            return;
        }
        if (TextUtils.isEmpty(bankCardInfo.getIdcard_1())) {
            ToastUtil.showToast(activity, "请上传身份证正面照！");
            return;
        }
        if (TextUtils.isEmpty(bankCardInfo.getIdcard_2())) {
            ToastUtil.showToast(activity, "请上传身份证反面照！");
            return;
        }
        if (TextUtils.isEmpty(bankCardInfo.getPhoto_1())) {
            ToastUtil.showToast(activity, "请上传一寸免冠照片！");
            return;
        }
        if (RecInsApplication.userInfo != null) {
            showLoadingView();
            BankCardRequest request = new BankCardRequest();
            // As in loadBankImage, a pending request under this tag makes this return after the
            // loading view is already shown.
            if (request.isPending("services/bank/updateBankImage")) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("bank_id", bankCardInfo.getBank_id());
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("education_code", bankCardInfo.getEducation_code());
            params.put("nation_code", bankCardInfo.getNation_code());
            params.put("politics_code", bankCardInfo.getPolitics_code());
            params.put("idcard_1", bankCardInfo.getIdcard_1());
            params.put("idcard_2", bankCardInfo.getIdcard_2());
            params.put("photo_1", bankCardInfo.getPhoto_1());
            // Same key and value as the earlier user_id entry, so the map still holds one user_id.
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            request.updateBankCardImage(params, addRequestTag("services/bank/updateBankImage"));
        } else {
            ToastUtil.showToast(activity, "请重新登录后再试！");
        }
    }

    /**
     * Asks for confirmation before submitting; the positive button runs submitBankInfo, which can
     * still stop on a missing field, and the negative button only cancels the dialog.
     */
    public void confirmSave() {
        showDialog2("确认保存后，等待审核，期间无法修改。保存？", "确定", "取消", new PopupDialog.DialogActionListener() {
            @Override
            public void onPositive(Dialog dialog, View view) {
                submitBankInfo();
            }

            @Override
            public void onNegative(Dialog dialog, View view) {
                dialog.cancel();
            }
        });
    }
}
