/*
 * Robolectric tests for the popup MainActivity shows when started from the launcher. Its message
 * and OK label depend on whether the shop package is registered with the shadow package manager.
 * The tests also check which view intent OK starts, and that OK and Cancel close the popup and
 * finish the activity while Back does neither. Each test registers packages first, then launches,
 * then inspects the latest dialog.
 */
package com.telredex.app.iconsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.telredex.theme.sample1.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * This package decides between the install and use popups, and it is also the id placed in the
	 * store link.
	 */
	private static final String SHOP = "com.telredex.app.globalthemeshop";

	/**
	 * Registers a minimal package, with an ApplicationInfo of the same name, so the activity's
	 * lookups find it as installed.
	 */
	private static void install(String packageName)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static MainActivity launch()
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs the activity through create, start and resume, so the popup is already
		// showing when this returns.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/**
	 * The Cancel label is fixed, so only the message and OK label vary between the two popups.
	 */
	private static void assertPopup(MainActivity activity, Dialog dlg, int content, int ok)
	{
		assertTrue(dlg.isShowing());
		assertEquals(activity.getString(content), ((TextView) dlg.findViewById(R.id.content)).getText().toString());
		assertEquals(activity.getString(ok), ((Button) dlg.findViewById(R.id.btn_ok)).getText().toString());
		assertEquals(activity.getString(R.string.btn_cancel), ((Button) dlg.findViewById(R.id.btn_cancel)).getText().toString());
	}

	private static void assertOkFires(MainActivity activity, Dialog dlg, String uri)
	{
		dlg.findViewById(R.id.btn_ok).performClick();
		// Returns the oldest recorded start and removes it; a null here would mean OK started
		// nothing.
		Intent fired = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fired.getAction());
		assertEquals(uri, fired.getDataString());
		assertFalse(dlg.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutShopInstallOpensStorePage()
	{
		MainActivity activity = launch();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertPopup(activity, dlg, R.string.install_iconstyle, R.string.btn_install);
		assertOkFires(activity, dlg, "market://details?id=" + SHOP);

		// No app handles the store link: Install still closes the popup and the app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = launch();
		dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.btn_ok).performClick();
		assertFalse(dlg.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withShopUseOpensIconStyleTab()
	{
		// The unrelated package makes sure the check matches the shop name rather than just any
		// installed package.
		install("com.example.other");
		install(SHOP);
		MainActivity activity = launch();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertPopup(activity, dlg, R.string.use_apps, R.string.btn_use);
		assertOkFires(activity, dlg, "gts://theme?serverType=pts_iconstyle_apk&tabPosition=0");
	}

	@Test
	public void cancelClosesEitherPopupAndBackDoesNot()
	{
		for (boolean shopInstalled : new boolean[] {false, true})
		{
			if (shopInstalled)
			{
				install(SHOP);
			}
			MainActivity activity = launch();
			Dialog dlg = ShadowDialog.getLatestDialog();

			// Back must be ignored: the popup stays up and the activity keeps running.
			dlg.onBackPressed();
			assertTrue(dlg.isShowing());
			assertFalse(activity.isFinishing());

			dlg.findViewById(R.id.btn_cancel).performClick();
			assertFalse(dlg.isShowing());
			assertTrue(activity.isFinishing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void isAppExistMatchesOnlyAnInstalledPackageExactly()
	{
		install(SHOP);
		MainActivity activity = launch();
		assertTrue(activity.isAppExist(SHOP));
		// Null, a prefix of the name and a longer name must all count as not installed.
		assertFalse(activity.isAppExist(null));
		assertFalse(activity.isAppExist("com.telredex.app"));
		assertFalse(activity.isAppExist(SHOP + ".beta"));
	}
}
