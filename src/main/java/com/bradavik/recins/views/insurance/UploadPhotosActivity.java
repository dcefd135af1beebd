/*
 * Lets the user fill twelve inspection photo slots and then submit the insurance order. Tapping a
 * slot records its position and photo category in imageSort and imageBusiType, then opens a picker
 * that starts the camera or the album. onActivityResult turns the returned image into a file,
 * starts a compress-then-upload step and shows the image in the slot. Both fields are read again
 * when the upload runs, so they always describe the most recently tapped slot. Replies arrive in
 * onEventMainThread, matched by request tag, and one lazily built ClientRandomID goes with every
 * photo and with the order.
 */
package com.bradavik.recins.views.insurance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MessageInfo.RequestStatus;
import com.bradavik.recins.request.BuyCarInsRequest;
import com.bradavik.recins.request.PhotoUploadRequest;
import com.bradavik.recins.util.CurrentPhoto;
import com.bradavik.recins.util.ImageCompressor;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ParallelAsyncTask;
import com.bradavik.recins.util.StorageUtil;
import com.bradavik.recins.util.ToastUtil2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传验车照片
 */
public class UploadPhotosActivity extends BuyInsActivity implements OnClickListener{
	private ImageView leftRow1Photo;
	private ImageView rightRow1Photo;
	private ImageView rightRow2Photo;
	private ImageView leftRow2Photo;
	private ImageView rightRow3Photo;
	private ImageView leftRow3Photo;
	private ImageView rightRow4Photo;
	private ImageView leftRow4Photo;
	private ImageView rightRow5Photo;
	private ImageView leftRow5Photo;
	private ImageView rightRow6Photo;
	private ImageView leftRow6Photo;
	private TextView  submitButton;	
	/**
	 * Slot size in pixels, computed in onCreate from the screen width and applied to all twelve
	 * slots by initViews.
	 */
	private int photoWidth;
	private int photoHeight;
	/**
	 * 5dp in pixels, passed as the last argument of displayRoundedImage.
	 */
	private int photoMargin;
	/**
	 * Camera output file and its Uri, set by takePhoto and read when the camera result (request
	 * code 1) comes back.
	 */
	private File cameraFile;
	private Uri cameraUri;
	private View photoPickerView;
	private String clientRandomId;
	// position of the photo slot currently being filled (0..11)
	private int imageSort = 0;
	// photo category sent with the upload, depends on the row
	private int imageBusiType = 1;
	/**
	 * Files keyed by slot position. The picker clears it before each new pick and one entry is
	 * added per pick, so it holds at most the current slot's file, which sendImageUpload reads
	 * back by imageSort.
	 */
	private SparseArray<File> selectedFiles = new SparseArray<File>();
	/**
	 * Maps imageSort to its view: even positions are the left photo and odd positions the right
	 * photo of row imageSort / 2 + 1, so 7 gives the right photo of row 4. A null Uri or a
	 * position outside 0..11 changes no slot.
	 */
	private void displayImage(Uri uri) {
		if (uri != null) {
			ImageView imageView = null;
			switch (imageSort) {
			case 0:
				imageView = leftRow1Photo;
				break;
			case 1:
				imageView = rightRow1Photo;
				break;
			case 2:
				imageView = leftRow2Photo;
				break;
			case 3:
				imageView = rightRow2Photo;
				break;
			case 4:
				imageView = leftRow3Photo;
				break;
			case 5:
				imageView = rightRow3Photo;
				break;
			case 6:
				imageView = leftRow4Photo;
				break;
			case 7:
				imageView = rightRow4Photo;
				break;
			case 8:
				imageView = leftRow5Photo;
				break;
			case 9:
				imageView = rightRow5Photo;
				break;
			case 10:
				imageView = leftRow6Photo;
				break;
			case 11:
				imageView = rightRow6Photo;
				break;
			default:
				break;
			}
			if (imageView != null) {
				ImageLoaderUtil.clearBackground(imageView);
				ImageLoaderUtil.displayRoundedImage(imageView, uri.toString(),
						R.drawable.default_avatar, photoMargin);
			}
		}
	}
		
	/**
	 * Builds the server file name from user id, category, position and time; user 12, category 2,
	 * slot 7 gives 12_2_7_<millis>.jpg. Compression runs off the main thread. The name is fixed at
	 * call time, but imageSort is read again in onPostExecute, where the picked file is stored
	 * under it and the upload is sent. A null compression result sends nothing.
	 */
	private void uploadImage(final File imageFile) {
		if (imageFile == null) {
			return;
		}
		final StringBuilder fileName = new StringBuilder();
		fileName.append(RecInsApplication.userInfo.getUser_id()).append("_")
				.append(imageBusiType).append("_").append(imageSort)
				.append("_")
				.append(System.currentTimeMillis()).append(".jpg");
		new ParallelAsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				return ImageCompressor.compressToFile(UploadPhotosActivity.this, imageFile,
						fileName.toString());
			}

			@Override
			protected void onPostExecute(File result) {
				if (result != null) {
					selectedFiles.put(imageSort, imageFile);
					sendImageUpload(fileName.toString());
				}
			}

		}.executeParallel();
	}
	/**
	 * Resolves a content Uri to a filesystem path; a null Uri or an unresolvable path yields null,
	 * which uploadImage ignores.
	 */
	private File uriToFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		String path = StorageUtil.getPathFromUri(activity, uri);
		return path == null ? null : new File(path);
	}
	
	/**
	 * Sends one multipart request with the file stored under the current imageSort as upload_file.
	 * The request also carries user and department ids, a fixed company id, the shared
	 * ClientRandomID and the slot details. The tag built here is the one onEventMainThread matches
	 * to show the result and hide the loading view.
	 */
	private void sendImageUpload(String imageName) {
		showLoadingView();
		Map<String, File> files = new HashMap<String, File>();
		files.put("upload_file", selectedFiles.get(imageSort));
		Map<String, String> params = new HashMap<String, String>();
		if (RecInsApplication.userInfo != null) {
			params.put("user_id", RecInsApplication.userInfo.getUser_id());
			params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}
		params.put("bx_company_id", "BX01");
		params.put("ClientRandomID", getClientRandomId());
		params.put("image_busi_type", "" + imageBusiType);
		params.put("image_sort", "" + imageSort);
		params.put("image_name", imageName);
		params.put("image_type", "jpg");
		String tag = addRequestTag("services/BxOrder/SaveImage");
		PhotoUploadRequest photoUploadRequest = new PhotoUploadRequest();
		photoUploadRequest.uploadPhoto(params, tag, files);
	}
	
	/**
	 * Must run after setContentView and after photoWidth and photoHeight are set, because it looks
	 * up the slots and sizes them. Each slot's layout params are cast to RelativeLayout params and
	 * changed in place before the first layout pass, so every slot must sit in a RelativeLayout.
	 */
	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("验车照片");
		rightRow1Photo = (ImageView) findViewById(R.id.iv_image_right_row1);
		leftRow1Photo = (ImageView) findViewById(R.id.iv_image_left_row1);

		rightRow2Photo = (ImageView) findViewById(R.id.iv_image_right_row2);
		leftRow2Photo = (ImageView) findViewById(R.id.iv_image_left_row2);

		rightRow3Photo = (ImageView) findViewById(R.id.iv_image_right_row3);
		leftRow3Photo = (ImageView) findViewById(R.id.iv_image_left_row3);

		rightRow4Photo = (ImageView) findViewById(R.id.iv_image_right_row4);
		leftRow4Photo = (ImageView) findViewById(R.id.iv_image_left_row4);

		rightRow5Photo = (ImageView) findViewById(R.id.iv_image_right_row5);
		leftRow5Photo = (ImageView) findViewById(R.id.iv_image_left_row5);

		rightRow6Photo = (ImageView) findViewById(R.id.iv_image_right_row6);
		leftRow6Photo = (ImageView) findViewById(R.id.iv_image_left_row6);
		
		LayoutParams rightRow1Params = (LayoutParams) rightRow1Photo
				.getLayoutParams();
		rightRow1Params.width = photoWidth;
		rightRow1Params.height = photoHeight;

		LayoutParams leftRow1Params = (LayoutParams) leftRow1Photo
				.getLayoutParams();
		leftRow1Params.width = photoWidth;
		leftRow1Params.height = photoHeight;

		LayoutParams rightRow2Params = (LayoutParams) rightRow2Photo
				.getLayoutParams();
		rightRow2Params.width = photoWidth;
		rightRow2Params.height = photoHeight;

		LayoutParams leftRow2Params = (LayoutParams) leftRow2Photo
				.getLayoutParams();
		leftRow2Params.width = photoWidth;
		leftRow2Params.height = photoHeight;

		LayoutParams rightRow3Params = (LayoutParams) rightRow3Photo
				.getLayoutParams();
		rightRow3Params.width = photoWidth;
		rightRow3Params.height = photoHeight;

		LayoutParams leftRow3Params = (LayoutParams) leftRow3Photo
				.getLayoutParams();
		leftRow3Params.width = photoWidth;
		leftRow3Params.height = photoHeight;

		LayoutParams rightRow4Params = (LayoutParams) rightRow4Photo
				.getLayoutParams();
		rightRow4Params.width = photoWidth;
		rightRow4Params.height = photoHeight;

		LayoutParams leftRow4Params = (LayoutParams) leftRow4Photo
				.getLayoutParams();
		leftRow4Params.width = photoWidth;
		leftRow4Params.height = photoHeight;

		LayoutParams rightRow5Params = (LayoutParams) rightRow5Photo
				.getLayoutParams();
		rightRow5Params.width = photoWidth;
		rightRow5Params.height = photoHeight;

		LayoutParams leftRow5Params = (LayoutParams) leftRow5Photo
				.getLayoutParams();
		leftRow5Params.width = photoWidth;
		leftRow5Params.height = photoHeight;

		LayoutParams rightRow6Params = (LayoutParams) rightRow6Photo
				.getLayoutParams();
		rightRow6Params.width = photoWidth;
		rightRow6Params.height = photoHeight;

		LayoutParams leftRow6Params = (LayoutParams) leftRow6Photo
				.getLayoutParams();
		leftRow6Params.width = photoWidth;
		leftRow6Params.height = photoHeight;
		
		submitButton = (TextView) findViewById(R.id.tv_to_sub);
		submitButton.setOnClickListener(this);
		rightRow1Photo.setOnClickListener(this);
		leftRow1Photo.setOnClickListener(this);
		rightRow2Photo.setOnClickListener(this);
		leftRow2Photo.setOnClickListener(this);
		rightRow3Photo.setOnClickListener(this);
		leftRow3Photo.setOnClickListener(this);
		rightRow4Photo.setOnClickListener(this);
		leftRow4Photo.setOnClickListener(this);
		rightRow5Photo.setOnClickListener(this);
		leftRow5Photo.setOnClickListener(this);
		rightRow6Photo.setOnClickListener(this);
		leftRow6Photo.setOnClickListener(this);
		showLoading();
	}
	
	/**
	 * Created once per activity instance from the MD5 of the user id plus the current time, then
	 * reused, so every photo upload and the final order carry the same value. It is kept only in
	 * this field, not in the saved state.
	 */
	private String getClientRandomId() {
		if (clientRandomId == null) {
			clientRandomId = Md5Util.md5(RecInsApplication.userInfo.getUser_id()+System.currentTimeMillis());
		}
		return clientRandomId;
	}

	/**
	 * Take-photo and album both clear selectedFiles before launching. Cancel only closes the
	 * panel, and a click from any other view returns without hiding it.
	 */
	private void initPhotoPicker2() {
		LayoutInflater inflater = LayoutInflater.from(UploadPhotosActivity.this);
		photoPickerView = inflater.inflate(R.layout.select_photo_or_take_photo_layout,null);
		addTooltipView(photoPickerView);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_take_photo:
					selectedFiles.clear();
					takePhoto();
					break;
				case R.id.tv_from_album:
					selectedFiles.clear();
					pickFromAlbum();
					break;
				case R.id.tv_cancel:
					break;
				default:
					return;
				}
				hideTooltip();
			}
		};
		((TextView) photoPickerView.findViewById(R.id.tv_take_photo)).setOnClickListener(listener);
		((TextView) photoPickerView.findViewById(R.id.tv_from_album)).setOnClickListener(listener);
		((TextView) photoPickerView.findViewById(R.id.tv_cancel)).setOnClickListener(listener);
	}
	/**
	 * createCurrentFile serves here only as a storage check; its file is not used for the album
	 * pick. If no app can handle the intent, the exception is only logged and nothing appears on
	 * screen.
	 */
	protected void pickFromAlbum() {
		try {
			if (CurrentPhoto.createCurrentFile() == null) {
				Toast.makeText(this, "请检查是否存在储存卡", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			// request code 2: album
			startActivityForResult(i, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The camera writes the full image into cameraFile through cameraUri, so the result handler
	 * uses these fields rather than the returned intent.
	 */
	protected void takePhoto() {
		try {
			cameraFile = CurrentPhoto.createCurrentFile();
			if (cameraFile == null) {
				Toast.makeText(this, "请检查sd卡是否存在", Toast.LENGTH_SHORT).show();
				return;
			}
			cameraUri = StorageUtil.getFileUri(this, cameraFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// request code 1: camera
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ignores cancelled or failed results. A camera result uploads the saved cameraFile, and an
	 * album result resolves the file from the returned Uri. In both cases the upload starts before
	 * the preview is shown. An unknown request code or missing data returns before displayImage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri imageUri = null;
		switch (requestCode) {
		case 1:
			if (cameraUri != null) {
				imageUri = cameraUri;
				uploadImage(cameraFile);
			} else {
				return;
			}
			break;
		case 2:
			if (data != null) {
				uploadImage(uriToFile(data.getData()));
				imageUri = data.getData();
			} else {
				return;
			}
			break;
		default:
			return;
		}
		displayImage(imageUri);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.btn_more_return:
			finish();
			break;
		// Each slot sets its position and category before the picker opens. Rows 1 to 3 use
		// category 1, row 4 uses 2, row 5 uses 3 and row 6 uses 4; left positions are even and
		// right positions odd.
		case R.id.iv_image_right_row1:
			imageBusiType = 1;
			imageSort = 1;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row1:
			imageBusiType = 1;
			imageSort = 0;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_right_row2:
			imageBusiType = 1;
			imageSort = 3;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row2:
			imageBusiType = 1;
			imageSort = 2;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_right_row3:
			imageBusiType = 1;
			imageSort = 5;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row3:
			imageBusiType = 1;
			imageSort = 4;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_right_row4:
			imageBusiType = 2;
			imageSort = 7;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row4:
			imageBusiType = 2;
			imageSort = 6;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_right_row5:
			imageBusiType = 3;
			imageSort = 9;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row5:
			imageBusiType = 3;
			imageSort = 8;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_right_row6:
			imageBusiType = 4;
			imageSort = 11;
			showAlert(photoPickerView.getId());
			break;
		case R.id.iv_image_left_row6:
			imageBusiType = 4;
			imageSort = 10;
			showAlert(photoPickerView.getId());
			break;
		case R.id.tv_to_sub:
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_photos);
		// Fits two slots per row, leaving 70dp of horizontal space, with a 3:2 shape. If the
		// screen is 1080px wide and 70dp is 210px, the width is (1080 - 210) / 2 = 435 and the
		// height is 435 * 2 / 3 = 290.
		photoWidth = (ToastUtil2.getScreenWidth(this) - ToastUtil2.dip2px(this, 70)) / 2;
		photoHeight = (int) (photoWidth * 2 / 3);
		photoMargin = ToastUtil2.dip2px(this, 5);
		Intent intent = getIntent();
		// Parameters passed in under car_params replace the empty object created by the base
		// onCreate; without them, the empty one stays.
		if (intent != null && intent.getSerializableExtra("car_params") != null) {
			carParams = (BuyInsParams) intent.getSerializableExtra("car_params");
		}
		initViews();
		initPhotoPicker2();
	}
	
	/**
	 * Restored parameters need no view refresh here, since they are only read when the order is
	 * submitted.
	 */
	@Override
	protected void onParamsRestored() {
		
	}
	/**
	 * Only the order-save and image-save tags are handled, compared as exact strings with the tags
	 * given to addRequestTag, so both places must change together. Any other tag returns before
	 * hideLoading. A successful order opens the success screen only when both the order id and the
	 * amount are present.
	 */
	@Override
	protected void onEventMainThread(MessageInfo messageInfo) {
		if ("services/bxOrder/saveBxOrder".equals(messageInfo.getTag())) {
			if (RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
				if (messageInfo.getObj() !=null && messageInfo.getArg() != null) {
					Intent intent = new Intent();
					intent.setClass(activity, CarOrderSuccessActivity.class);
					intent.putExtra("order_id", "" + messageInfo.getObj());
					intent.putExtra("amount", "" + messageInfo.getArg());
					activity.startActivity(intent);
				} 
			} else {
				if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
					showMessageDialog(messageInfo.getErrorMsg());
				}
			}
		} else if ("services/BxOrder/SaveImage".equals(messageInfo.getTag())) {
			String msg = "";
			if (RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
				msg = "图片上传成功！";
				ToastUtil2.showToast(msg);
			} else if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
				msg = messageInfo.getErrorMsg();
				ToastUtil2.showToast(msg);
			}
		} else {
			return;
		}
		hideLoading();
	}
	
	/**
	 * Shows the loading view, then returns if an order save is still pending. Otherwise it writes
	 * the shared ClientRandomID into the parameter map, so the order carries the same id as the
	 * uploaded photos, and sends it.
	 */
	public void submitOrder() {
		showLoadingView();
		BuyCarInsRequest request = new BuyCarInsRequest();
		if (request.isPending("services/bxOrder/saveBxOrder")) {
			return;
		}
		carParams.getMapParams().put("ClientRandomID", getClientRandomId());
		request.saveOrder(carParams.getMapParams(), addRequestTag("services/bxOrder/saveBxOrder"));
	}

}
