/*
 * Lets the user put a photo on each of six cube faces and rebuilds framed copies of all six. The
 * six photos are read from FinalClass.PhotoPath as box1.jpg to box6.jpg. A tap on a face records
 * it in selectedFace and opens the Crop image picker, so onClick must always come before the
 * matching onActivityResult. The picked image is cropped square. setPhoto then saves it over that
 * face's file and calls setframe, which writes all six faces, framed or not, into dir_final. Both
 * methods write the "boxchange" flag to the shared "PhotoFrame" preferences, and setframe also
 * writes "selectedFrame".
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.wellafen.learnopengles.android.util.Tools;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

public class Photo_Activity extends Activity implements View.OnClickListener{
	private static final int PICK_FROM_FILE = 3;
	private ImageView img_back1,img_back2,img_back3,img_back4,img_back5,img_back6;
	/**
	 * Face number 1 to 6 from the last tap, read by setPhoto to pick the file and view; 0, the
	 * default before any tap, matches no case there, so no face file is written.
	 */
	private int selectedFace;
	private Activity context;
	/**
	 * dir is FinalClass.PhotoPath, where the editable face photos live; dir_final receives the
	 * framed copies under the same box names.
	 */
	private File dir,dir_final;
	/**
	 * Replaced in onCreate by Tools.set_array(); setframe reads a frame from it by index.
	 */
	private ArrayList<GT_Frame> frameList = new ArrayList<>();
	/**
	 * The "PhotoFrame" store is also read and written by SettingActivity.
	 */
	private SharedPreferences mSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = Photo_Activity.this;
		AdClass.showBanner(context, R.id.advertise);
		AdClass.showInterstitial();
		mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
		// Must run before the setImageBitmap calls below, because it assigns the six image views.
		IDFinder();
		dir_final = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoCubeVideo/PhotoFrame/");
		dir = new File(FinalClass.PhotoPath);
		String path1 = FinalClass.PhotoPath + "box1.jpg";
		String path2 = FinalClass.PhotoPath + "box2.jpg";
		String path3 = FinalClass.PhotoPath + "box3.jpg";
		String path4 = FinalClass.PhotoPath + "box4.jpg";
		String path5 = FinalClass.PhotoPath + "box5.jpg";
		String path6 = FinalClass.PhotoPath + "box6.jpg";
		// decodeFile returns null for a missing or unreadable file, and setImageBitmap(null) then
		// leaves that face blank.
		Bitmap img1 = BitmapFactory.decodeFile(path1);
		Bitmap img2 = BitmapFactory.decodeFile(path2);
		Bitmap img3 = BitmapFactory.decodeFile(path3);
		Bitmap img4 = BitmapFactory.decodeFile(path4);
		Bitmap img5 = BitmapFactory.decodeFile(path5);
		Bitmap img6 = BitmapFactory.decodeFile(path6);
		img_back1.setImageBitmap(img1);
		img_back2.setImageBitmap(img2);
		img_back3.setImageBitmap(img3);
		img_back4.setImageBitmap(img4);
		img_back5.setImageBitmap(img5);
		img_back6.setImageBitmap(img6);
		frameList = Tools.set_array();
	}
	//function for ID Finder
	private void IDFinder() {
		img_back1 = findViewById(R.id.img_back1);
		img_back2 = findViewById(R.id.img_back2);
		img_back3 = findViewById(R.id.img_back3);
		img_back4 = findViewById(R.id.img_back4);
		img_back5 = findViewById(R.id.img_back5);
		img_back6 = findViewById(R.id.img_back6);
		img_back1.setOnClickListener(this);
		img_back2.setOnClickListener(this);
		img_back3.setOnClickListener(this);
		img_back4.setOnClickListener(this);
		img_back5.setOnClickListener(this);
		img_back6.setOnClickListener(this);
		// The back button closes the screen without saving anything.
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the face is remembered here. The image arrives later in onActivityResult, which
		// depends on selectedFace still holding this value.
		switch (v.getId()) {
		case R.id.img_back1:
			selectedFace = 1;
			break;
		case R.id.img_back2:
			selectedFace = 2;
			break;
		case R.id.img_back3:
			selectedFace = 3;
			break;
		case R.id.img_back4:
			selectedFace = 4;
			break;
		case R.id.img_back5:
			selectedFace = 5;
			break;
		case R.id.img_back6:
			selectedFace = 6;
			break;
		}
		// Every tap opens the picker; its answer comes back to onActivityResult under
		// Crop.REQUEST_PICK.
		Crop.pickImage(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// First stage: the picked image's Uri is handed to a square crop, whose answer returns
		// under Crop.REQUEST_CROP.
		if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK && result != null) {
			// Fixed name in the app's private files directory, so every crop targets the same
			// file.
			Uri destination = Uri.fromFile(new File(getFilesDir(), "koipond_custom_bg.png"));
			Crop.of(result.getData(), destination).asSquare().start(this);
		} else if(requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
			// When no bitmap comes back, no face is saved, yet "boxchange" is still set below.
			Bitmap customBgBitmap = Tools.getCustomBgThumbnail(context);
			if(customBgBitmap != null) 
				setPhoto(customBgBitmap);
			SharedPreferences.Editor mPrefsEditor = mSharedPreferences.edit();
			mPrefsEditor.putString("boxchange", "true");
			mPrefsEditor.apply();	
			}
	}

	//function for set photo in box 
	private void setPhoto(Bitmap bitmap) {
		// Writes into dir, which is FinalClass.PhotoPath, so the reads in setframe just after this
		// see the new photo.
		switch (selectedFace) {
		case 1:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box1.jpg");
			img_back1.setImageBitmap(bitmap);
			break;
		case 2:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box2.jpg");
			img_back2.setImageBitmap(bitmap);
			break;
		case 3:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box3.jpg");
			img_back3.setImageBitmap(bitmap);
			break;
		case 4:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box4.jpg");
			img_back4.setImageBitmap(bitmap);
			break;
		case 5:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box5.jpg");
			img_back5.setImageBitmap(bitmap);
			break;
		case 6:
			Tools.SaveImageToSdCard(context, dir, bitmap, "box6.jpg");
			img_back6.setImageBitmap(bitmap);
			break;
		}
		// A stored "1" to "12" picks the frame one index lower, e.g. "4" gives setframe(3); any
		// other value, including the "102" stored after the no-frame case, gives setframe(101).
		if (mSharedPreferences.getString("selectedFrame", "1").equals("1")) {
			setframe(0);
		} else if (mSharedPreferences.getString("selectedFrame", "1").equals("2")) {
			setframe(1);
		} else if (mSharedPreferences.getString("selectedFrame", "1").equals("3")) {
			setframe(2);
		} else if (mSharedPreferences.getString("selectedFrame", "1").equals("4")) {
			setframe(3);
		} else if (mSharedPreferences.getString("selectedFrame", "1").equals("5")) {
			setframe(4);
		} else if (mSharedPreferences.getString("selectedFrame", "1").equals("6")){
			setframe(5);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("7")){
			setframe(6);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("8")){
			setframe(7);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("9")){
			setframe(8);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("10")){
			setframe(9);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("11")){
			setframe(10);
		}else if (mSharedPreferences.getString("selectedFrame", "1").equals("12")){
			setframe(11);
		}else {
			setframe(101);
		}
	}

	//function for set frame
	void setframe(int pos) {
		// Rebuilds all six faces, not just the one that changed, reading each from
		// FinalClass.PhotoPath and writing it under the same name into dir_final.
		Bitmap bb1, bb2, bb3, bb4, bb5, bb6, bmp;
		SharedPreferences.Editor mPrefsEditor = mSharedPreferences.edit();
		// 101 means no frame: the photos are copied to dir_final unchanged.
		if (pos == 101) {
			final String path1 = FinalClass.PhotoPath + "box1.jpg";
			final String path2 = FinalClass.PhotoPath + "box2.jpg";
			final String path3 = FinalClass.PhotoPath + "box3.jpg";
			final String path4 = FinalClass.PhotoPath + "box4.jpg";
			final String path5 = FinalClass.PhotoPath + "box5.jpg";
			final String path6 = FinalClass.PhotoPath + "box6.jpg";
			bb1 = BitmapFactory.decodeFile(path1);
			bb2 = BitmapFactory.decodeFile(path2);
			bb3 = BitmapFactory.decodeFile(path3);
			bb4 = BitmapFactory.decodeFile(path4);
			bb5 = BitmapFactory.decodeFile(path5);
			bb6 = BitmapFactory.decodeFile(path6);
			Tools.SaveImageToSdCard(context, dir_final, bb1, "box1.jpg");
			Tools.SaveImageToSdCard(context, dir_final, bb2, "box2.jpg");
			Tools.SaveImageToSdCard(context, dir_final, bb3, "box3.jpg");
			Tools.SaveImageToSdCard(context, dir_final, bb4, "box4.jpg");
			Tools.SaveImageToSdCard(context, dir_final, bb5, "box5.jpg");
			Tools.SaveImageToSdCard(context, dir_final, bb6, "box6.jpg");
		} else {
			// Throws IndexOutOfBoundsException if pos is not below frameList's size.
			int frame = frameList.get(pos).getBack_img();
			final String path1 = FinalClass.PhotoPath + "box1.jpg";
			final String path2 = FinalClass.PhotoPath + "box2.jpg";
			final String path3 = FinalClass.PhotoPath + "box3.jpg";
			final String path4 = FinalClass.PhotoPath + "box4.jpg";
			final String path5 = FinalClass.PhotoPath + "box5.jpg";
			final String path6 = FinalClass.PhotoPath + "box6.jpg";
			bb1 = BitmapFactory.decodeFile(path1);
			bb2 = BitmapFactory.decodeFile(path2);
			bb3 = BitmapFactory.decodeFile(path3);
			bb4 = BitmapFactory.decodeFile(path4);
			bb5 = BitmapFactory.decodeFile(path5);
			bb6 = BitmapFactory.decodeFile(path6);
			// The frame bitmap is fetched again before each combine, so no face reuses a bitmap
			// already passed to combineImages.
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb1, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box1.jpg");
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb2, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box2.jpg");
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb3, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box3.jpg");
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb4, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box4.jpg");
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb5, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box5.jpg");
			bmp = Tools.getBitmap(context, frame);
			bmp = Tools.combineImages(bb6, bmp);
			Tools.SaveImageToSdCard(context, dir_final, bmp, "box6.jpg");
		}
		mPrefsEditor.putString("boxchange", "true");
		// Stores pos + 1, the inverse of the mapping in setPhoto: pos 3 is stored as "4", and pos
		// 101 as "102", which setPhoto reads back as no frame.
		mPrefsEditor.putString("selectedFrame", pos + 1 + "");
		mPrefsEditor.apply();
	}
}
