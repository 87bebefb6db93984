/*
 * Shows the avatar step of registration, where the user picks a gallery photo or takes a camera
 * photo that then becomes the profile's photo path. updateAvatar decides what to display in order:
 * a path held by the fragment, then a profile path whose file exists, then the server avatar from
 * the memory cache or loaded through MediaCache. With none of these, it disables Next and shows a
 * gender placeholder. The ImagePicker is created lazily, receives activity results, and reports
 * back through onImageReady and onBusyChanged, after which it is discarded.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.BitmapMemoryCache;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ImagePicker;
import com.zenvitor.android.help_classes.ImageSelectListener;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.crop.CropRequest;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.ui.activities.ActivityFacade;
import com.zenvitor.android.ui.activities.FacadeState;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegistrationPage2Fragment extends Fragment implements View.OnClickListener,  ImageSelectListener, TabKeyEventHandler {

	/**
	 * Receives busy changes and navigation calls. It may be null, in which case those calls are
	 * skipped.
	 */
	private RegistrationNavigator listener;
	private LayoutInflater inflater;
	private Context context;
	
	private View backButton;
	View nextButton;
	private View galleryButton;
	private View cameraButton;
	ImageView avatarView;
	
	private RegistrationProfile registrationData;
	private ImagePicker imagePicker;
	
	/**
	 * Absolute path of the chosen or restored photo; null or empty means there is no local photo.
	 * The navigation taps copy it into the profile.
	 */
	private String photoPath;
	
	/**
	 * Static, so it is shared by all instances and outlives any single fragment. onImageReady uses
	 * it to label the analytics event.
	 */
	private static ImageSource pendingSource;
	
	/**
	 * Target size for the sampled decoding of the preview, fixed at 200 by 200 in the constructor.
	 */
	private final int avatarWidth;
	private final int avatarHeight;
	
	public RegistrationPage2Fragment() {
		avatarWidth = 200;
		avatarHeight = 200;
	}
	
	private void restoreState(Bundle savedInstanceState) {
		// The placeholder is drawn first so something is visible even if updateAvatar finds
		// nothing or throws.
		showDefaultAvatar();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("Photo")) {
				photoPath = savedInstanceState.getString("Photo");
			}
			if (savedInstanceState.containsKey("TmpUri")) {
				// getImagePicker creates the picker if needed, so the pending output path and crop
				// flag saved in onSaveInstanceState are put back on it.
				getImagePicker().setSourcePath(savedInstanceState.getString("TmpUri"));
			}
			if (savedInstanceState.containsKey("LockSquare")) {
				getImagePicker().withCropEnabled(savedInstanceState.getBoolean("LockSquare", true));
			}
		}
		updateAvatar();
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
	
	private void bindViews() {
		backButton = getView().findViewById(R.id.btnBack);
		nextButton = getView().findViewById(R.id.btnNext);
		avatarView = (ImageView) getView().findViewById(R.id.imgProfilePhoto);
		galleryButton = getView().findViewById(R.id.btnGallery);
		cameraButton = getView().findViewById(R.id.btnCamera);
	}
	
	private void updateAvatar() {
		// Does nothing until a profile is available and the views are bound.
		if (getRegistrationData() == null || nextButton == null)
			return;
		try {
			// A path held by this fragment is pushed into the profile, decoded for the preview,
			// and enables Next.
			if (photoPath != null && !photoPath.isEmpty()) {
				getRegistrationData().setPhotoPath(photoPath);
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.skin_btn_green);
				avatarView.setImageBitmap(ImageUtils.decodeSampledFile(photoPath, avatarWidth, avatarHeight));
				return;
			} else {
				// Otherwise, a path already stored in the profile is used only when that file
				// exists.
				if (getRegistrationData().getPhotoPath() != null && !getRegistrationData().getPhotoPath().isEmpty() && new File(getRegistrationData().getPhotoPath()).exists()) {
					photoPath = getRegistrationData().getPhotoPath();
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.skin_btn_green);
					avatarView.setImageBitmap(ImageUtils.decodeSampledFile(FilenameUtils.concat(StoragePaths.getTempPath(), getRegistrationData().getPhotoPath()), avatarWidth, avatarHeight));
					return;
				}
			}
			// With no local photo, a server avatar URL still counts. A bitmap from the memory
			// cache is shown at once and enables Next; otherwise loading is handed to MediaCache
			// with PhotoLoadCallback.
			if (!StringUtils.isEmpty(getRegistrationData().getJUser().getAvatarUrl()) ) {
				String fileUrl = MediaEndpoint.getFileUrl(getRegistrationData().getJUser().getAvatarUrl());
				BitmapDrawable bmp = BitmapMemoryCache.INSTANCE.getBitmap(fileUrl);
				if (bmp != null) {
					nextButton.setEnabled(true);
					nextButton.setBackgroundResource(R.drawable.skin_btn_green);
					avatarView.setImageDrawable(bmp);
				} else {
					MediaCache.loadImage(new EnabledMediaFile(new AvatarCacheFile(fileUrl)), new PhotoLoadCallback(this));
				}
				return;
			}
			// No photo source at all: Next is disabled and both paths are cleared, so navigation
			// carries no stale photo.
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.btn_gray_normal);
			getRegistrationData().setPhotoPath(null);
			photoPath = null;
			showDefaultAvatar();
		} catch (Exception err) {
			// Failures are only logged, leaving whatever avatar was last set.
			AppLog.log(err);
		}
	}
	
	/**
	 * Female profiles get the female placeholder; male or unset gender gets the male one.
	 */
	final void showDefaultAvatar() {
		if (getRegistrationData().getGender() == Gender.FEMALE) 
			avatarView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_avatar_female));
		else
			avatarView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_avatar_male));
		
	}
	
	/**
	 * Builds the picker lazily, reporting to this fragment, with editing off, cropping on, output
	 * in the temp directory and a 1280 square JPEG setting. onImageReady drops it, so each pick
	 * starts with a fresh picker.
	 */
	public ImagePicker getImagePicker() {
		if (imagePicker == null)
			imagePicker = new ImagePicker(this, this)
			.withEdit(false)
			.withCrop(true)
			.withOutputDir(StoragePaths.getTempPath())
			.withSquareSize(1280, Bitmap.CompressFormat.JPEG);
		
		return imagePicker;
	}
	
	public void setRegistrationData(RegistrationProfile data) {
		registrationData = data;
	}
	
	public void setListener(RegistrationNavigator listener) {
		this.listener = listener;
	}
	
	
	@Override
	public void onBusyChanged(boolean _busy) {
		if (listener != null)
			listener.onProgressChanged(_busy);
	}
	
	@Override
	public void onImageReady(boolean success, File resultFile) {
		// Only an existing result file is accepted. The source is logged, the path stored and the
		// preview rebuilt.
		if (success && resultFile != null && resultFile.exists()) {
			if (pendingSource != null) {
				Map<String, String> params = new HashMap<String, String>();
				// Any source other than GALLERY is logged as the camera.
				if (pendingSource == ImageSource.GALLERY)
					params.put("Action", "Avatar from Gallery");
				else
					params.put("Action", "Avatar from Camera");
				AnalyticsTracker.logEventWithParams("Optional Reg Page 4", params);
			}
			photoPath = resultFile.getAbsolutePath();
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.skin_btn_green);
			updateAvatar();
		}
		// Released whether or not the pick succeeded, so onSaveInstanceState stops saving its
		// output path and the next tap builds a new one.
		imagePicker = null;
	}
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
	
	public RegistrationProfile getRegistrationData() {
		// Falls back to the hosting ActivityFacade's profile when none was set and caches it. It
		// returns null if neither is available.
		if (registrationData == null) {
			Activity activity = getActivity();
			if (activity != null && (activity instanceof ActivityFacade))
				registrationData = ((ActivityFacade)activity).getProfile();	
		}
		return registrationData;
	}
	
	@Override 
	public int getTabId() {
		return FacadeState.CREATE1_1.value;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request codes handled by the image picker
		switch (requestCode) {
			// Results with any other request code are ignored here.
			case 1:
			case 2:
			case 4:
			case CropRequest.REQUEST_CROP:
				getImagePicker().onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == backButton.getId()) {
			// Both navigation taps first copy the current photo path, which may be null, into the
			// profile.
			getRegistrationData().setPhotoPath(photoPath);
			if (listener != null)
				listener.onNext(getRegistrationData());
			
		} else if (view.getId() == nextButton.getId()) {
			getRegistrationData().setPhotoPath(photoPath);
			if (listener != null)
				listener.onBack(getRegistrationData());
			
		} else if (view.getId() == cameraButton.getId()) {
			// Camera captures are cropped and gallery picks are not. The flag is set on the
			// picker, and onSaveInstanceState saves it as LockSquare.
			pendingSource = ImageSource.PHOTO;
			this.getImagePicker()
			.withCropEnabled(true)
			.captureImage();
			
		} else if (view.getId() == galleryButton.getId()) {
			
			pendingSource = ImageSource.GALLERY;
			this.getImagePicker()
			.withCropEnabled(false)
			.pickImage();
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		context = this.inflater.getContext();
		return this.inflater.inflate(R.layout.fragment_facadecreate1_1, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the timed page event that onResume starts.
		AnalyticsTracker.endTimedEvent("Show Reg Page 2");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.logEventFlag("Show Reg Page 2", true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The photo path is saved only when non-empty. The picker's output path and crop flag are
		// saved only while a picker instance exists.
		if (photoPath != null && !photoPath.isEmpty())
			outState.putString("Photo", photoPath);
		
		if (imagePicker != null) {
			String tmpUri = imagePicker.getOutputPath();
			if (!TextUtils.isEmpty(tmpUri))
				outState.putString("TmpUri", tmpUri);
			outState.putBoolean("LockSquare", imagePicker.isCropEnabled());
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Views must be bound before restoreState, which wires their click listeners and draws the
		// avatar.
		bindViews();
		restoreState(savedInstanceState);
	}
}
