/*
 * Acts as a launcher stub with no layout of its own. On start it checks whether the theme-shop
 * package is installed and shows one of two non-cancelable popups built from the same layout. If
 * the package is installed, the confirm button opens a custom-scheme deep link to the icon-style
 * tab; otherwise it opens that package's app-store details page. Either button closes the popup
 * and finishes the activity, so the app exits after one choice.
 */
package com.telredex.app.iconsample;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.telredex.theme.sample1.R;

public class MainActivity extends Activity 
{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if(isAppExist("com.telredex.app.globalthemeshop"))
		{
			// 아이콘 스타일 앱이 설치된 경우
			showMoveApps();
		}
		else
		{
			// 아이콘 스타일 앱이 설치되지 않은 경우
			showPlayStoreMoveDlg();
		}
	}
 	
	/**
	 * Popup for the installed case; its confirm button hands off to the shop app through an
	 * ACTION_VIEW intent whose data is the gts: URI.
	 */
	private void showMoveApps()
	{
		final Dialog dlg = new Dialog(this, R.style.CustomBlankDialog);
		
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.popup_layout);
		dlg.show();
		 
		Button btnCancel = dlg.findViewById(R.id.btn_cancel);
		btnCancel.setText(R.string.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// Cancel closes the dialog only, so finish() is also needed; otherwise the
				// activity would stay open with no content view set.
				dlg.cancel();
				finish();
			}
		});
		

		Button btnOk = dlg.findViewById(R.id.btn_ok);
		btnOk.setText(R.string.btn_use);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				String uri = "gts://theme?serverType=pts_iconstyle_apk&tabPosition=0";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
				
				dlg.cancel();

				// 팝업을 보여줬으니 앱은 종료한다.
				finish();
			}
		});
		
		TextView txtContent = dlg.findViewById(R.id.content);
		txtContent.setText(R.string.use_apps);
		
		// Back-presses no longer dismiss the popup, so the two buttons are the only ways out, and
		// both finish the activity.
		dlg.setCancelable(false);
		dlg.show();
	}
	
	private void showPlayStoreMoveDlg()
	{
		final Dialog dlg = new Dialog(this, R.style.CustomBlankDialog);
		
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.popup_layout);
		dlg.show();
		 
		Button btnCancel = dlg.findViewById(R.id.btn_cancel);
		btnCancel.setText(R.string.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				dlg.cancel();
				finish();
			}
		});
		

		Button btnOk = dlg.findViewById(R.id.btn_ok);
		btnOk.setText(R.string.btn_install);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.telredex.app.globalthemeshop"));
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					// No app-store app handles the link; the popup and the app still close below.
				}
				
				dlg.cancel();

				// 팝업을 보여줬으니 앱은 종료한다.
				finish();
			}
		});
		
		TextView txtContent = dlg.findViewById(R.id.content);
		txtContent.setText(R.string.install_iconstyle);

		dlg.setCancelable(false);
		dlg.show();
	}
	 

	/**
	 * Scans every installed application's package name in turn and stops at the first exact,
	 * case-sensitive match; returns false for null input or when nothing matches.
	 */
	public boolean isAppExist(String pkgName)
	{
		if(pkgName == null)
		{
			return false;
		}
		
		boolean appExist = false;
		final PackageManager pm = getPackageManager();
		// GET_META_DATA adds metadata to each entry, but the loop reads packageName alone.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) 
		{
			if(packageInfo.packageName.equals(pkgName))
			{
				appExist = true;
				break;
			}  
		}
		
		return appExist;
	}
}
