/*
 * Robolectric tests that drive the account settings screens against the stub server held in
 * `server`, checking both what the screens show and what `server.state()` records afterwards. Most
 * tests log in first, because the profile, password and cache screens read `Commons.userModel`.
 * They then open a screen through its settings entry and wait with `idleUntil` for results that
 * only arrive after the server answers. The helpers `pickFromGallery` and `crop` stand in for the
 * system gallery and crop screens: each takes the intent the activity started for a result and
 * answers it the way Android would.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.norralio.common.Commons;
import com.norralio.view.activity.login.UpdatePasswordActivity;
import com.norralio.view.activity.mycenter.ApplicationActivity;
import com.norralio.view.activity.mycenter.HelpbackActivity;
import com.norralio.view.activity.mycenter.MyInfoActivity;
import com.norralio.view.activity.mycenter.SettingsActivity;
import com.norralio.view.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import stub.State;

/**
 * Native graphics mode gives real `Bitmap` encoding, decoding and scaling, so the tests can check
 * actual pixel sizes such as the 100-pixel upload.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

	@Before
	public void loadBuffers() {
		loadGraphicsBuffers();
	}

	/** Opens the screen that the settings entry `entry` starts, with the intent it passes. */
	static <T extends Activity> T open(Class<T> cls, int entry) {
		// The assertion fails here, with the class names shown, if an entry is wired to the wrong
		// screen. Building the activity from `next` passes on the extras that the settings screen
		// put in the intent.
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(entry).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Try-with-resources closes the file. `BitmapFactory.decodeStream` returns null for bytes it
	 * cannot decode, so a bad file shows up as a null bitmap.
	 */
	static Bitmap decode(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * The colour only makes the bitmap non-empty; the width and height decide what the crop and
	 * the size checks see.
	 */
	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(30, 160, 90));
		return b;
	}

	/** Gallery pick as Android answers it: a content Uri whose stream the resolver serves. */
	static void pickFromGallery(MyInfoActivity info, Bitmap picked) {
		// The avatar row has to open the picture menu before its gallery button is reachable.
		info.findViewById(R.id.layout_icon).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.slipImageMenuView).getVisibility());
		info.findViewById(R.id.button_gallery).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The stream is registered with the shadow resolver before the result is delivered,
		// because the activity reads the Uri while it handles that result. PNG at quality 100 is
		// lossless, so the picked pixels arrive unchanged.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picked.compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The crop screen as Android answers it: square crop of the file, scaled to outputX x outputY, in "data". */
	static void crop(MyInfoActivity info) throws Exception {
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent's data is a file path, so the activity must have written the picked
		// picture to disk before it started the crop.
		Bitmap src = decode(crop.getData().getPath());
		// A 160x120 pick gives `side` 120, a 120x120 top-left square, which is then scaled to
		// `outputX` by `outputY`. A missing extra reads as 0, which `createScaledBitmap` rejects.
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, 0, 0, side, side),
				crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", out));
	}

	@Test
	public void profileIsEditedSavedAndMeShowsTheNewNickname() {
		login("13800000001", "123456");
		MyInfoActivity info = open(MyInfoActivity.class, R.id.tipImageView_user_settings1);
		assertEquals("完善个人资料", text(info, R.id.textView_title_bar_title));
		assertEquals("小明", text(info, R.id.editText_nick_name));
		assertTrue(((RadioButton) info.findViewById(R.id.radioButton_1)).isChecked());
		assertEquals("13800000001", text(info, R.id.editText_phone));
		assertEquals("xiaoming@example.com", text(info, R.id.editText_email));
		// These values come from the logged-in user that the stub server returns.
		assertEquals("1995-5-1", text(info, R.id.textView_birthday));
		info.findViewById(R.id.textView_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in `updateDate`, so 0 is January. The view shows 2000-1-5 without
		// zero padding.
		picker.updateDate(2000, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks posted by the dialog's positive button so the chosen date reaches the
		// text view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2000-1-5", text(info, R.id.textView_birthday));
		type(info, R.id.editText_nick_name, "小明同学");
		((RadioButton) info.findViewById(R.id.radioButton_0)).setChecked(true);
		type(info, R.id.editText_email, "xm@example.com");
		info.findViewById(R.id.button_save).performClick();
		// Saving is asynchronous, so the test waits until the app's user model holds the new
		// nickname before it checks the toast.
		idleUntil(() -> "小明同学".equals(Commons.userModel.getNickName()));
		assertEquals("保存成功！", toast());
		State.User u = server.state().user(1);
		// Checking `radioButton_0` stores gender 0, and `pic` keeps its default because no picture
		// was picked in this test.
		assertEquals("小明同学 0 xm@example.com 2000-1-5 userIcon/default.png",
				u.nickName + " " + u.gender + " " + u.email + " " + u.birthDay + " " + u.pic);
		// `MyFragment` is built as an activity here. It must read the nickname already updated in
		// `Commons.userModel`.
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		assertEquals("小明同学", text(me, R.id.textView_user_name));
		assertEquals("V1", text(me, R.id.textView_user_v));
	}

	@Test
	public void pickedPictureIsCroppedUploadedSavedAndShownOnMe() throws Exception {
		login("13800000001", "123456");
		MyInfoActivity info = open(MyInfoActivity.class, R.id.tipImageView_user_settings1);
		pickFromGallery(info, picture(160, 120));
		crop(info);
		ImageView icon = info.findViewById(R.id.imageView_user_icon);
		// The icon's tag changes from the default path to the uploaded path only once the upload
		// has reported back.
		idleUntil(() -> icon.getTag().toString().startsWith("/userIcon/2"));
		String pic = icon.getTag().toString();
		// `substring(1)` drops the leading slash; `Path.resolve` would otherwise treat the tag as
		// an absolute path and ignore `picsDir`.
		Bitmap uploaded = decode(server.picsDir().resolve(pic.substring(1)).toString());
		assertEquals(100, uploaded.getWidth());
		assertEquals(100, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
		// Uploading alone does not change the profile; the new path reaches `Commons.userModel`
		// and the server only after save.
		info.findViewById(R.id.button_save).performClick();
		idleUntil(() -> pic.equals(Commons.userModel.getPic()));
		assertEquals(pic, server.state().user(1).pic);
		// the upload thread ends once it has reported
		idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(st -> Arrays.stream(st).anyMatch(
				e -> e.getClassName().startsWith("com.norralio.utils.FtpUtil")) && Arrays.stream(st).anyMatch(
				e -> e.getClassName().equals("android.os.Looper") && e.getMethodName().equals("loop"))));
		// The fresh screen loads the avatar on its own, so the test waits until the bitmap shown
		// is 100 wide like the uploaded crop.
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		ImageView shown = me.findViewById(R.id.imageView_user_icon);
		idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 100);
	}

	@Test
	public void passwordIsChangedAndTheAppLogsInWithTheNewOne() {
		login("13800000001", "123456");
		UpdatePasswordActivity up = open(UpdatePasswordActivity.class, R.id.tipImageView_user_settings2);
		assertEquals("修改密码", text(up, R.id.textView_title_bar_title));
		type(up, R.id.editText_password, "123456");
		type(up, R.id.editText_new_password, "abc123");
		type(up, R.id.editText_new_password_confirm, "abc123");
		up.findViewById(R.id.button_update).performClick();
		// The new password counts as accepted once the app's user model holds it; the server copy
		// is checked after that.
		idleUntil(() -> "abc123".equals(Commons.userModel.getPassWord()));
		assertEquals("修改成功！", toast());
		assertEquals("abc123", server.state().user(1).passWord);
	}

	@Test
	public void cacheIsClearedAndSupportDialogCallsTheNumberShown() throws Exception {
		// a picture of its own: AQuery waits for an earlier load of the same URL that another test may have left unfinished
		Files.copy(server.picsDir().resolve("userIcon/default.png"), server.picsDir().resolve("userIcon/cached.png"));
		// Set before login so the logged-in user model, and then the avatar URL, point at the
		// copied file.
		server.state().user(1).pic = "userIcon/cached.png";
		login("13800000001", "123456");
		String avatar = Commons.URL_BASE_IMAGE + "userIcon/cached.png";
		Robolectric.setupActivity(MyFragment.class);
		// Waits for the memory cache; the width argument 600 must match the lookup in `assertNull`
		// below.
		idleUntil(() -> BitmapAjaxCallback.getMemoryCached(avatar, 600) != null);
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		File cacheDir = AQUtility.getCacheDir(settings);
		// AQuery writes the file cache asynchronously, so the test waits until the file exists
		// before clearing.
		idleUntil(() -> AQUtility.getCacheFile(cacheDir, avatar).exists());
		// This entry must empty both the memory cache and the file cache directory.
		settings.findViewById(R.id.tipImageView_user_settings3).performClick();
		assertEquals("缓存清理完成！", toast());
		assertNull(BitmapAjaxCallback.getMemoryCached(avatar, 600));
		assertEquals(0, cacheDir.list().length);

		settings.findViewById(R.id.tipImageView_user_settings4).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("电话：400-0123-456", shadowOf(dialog).getMessage().toString());
		// The positive button's handler starts the call; idling runs it. The dialed Uri contains
		// the digits only, without the dashes shown in the message.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
	}

	@Test
	public void recommendationsAndHelpScreensOpenWithTitlesAndCloseWithBack() {
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		// The recommendations entry on the Me screen starts `ApplicationActivity`; the test builds
		// it from that intent.
		me.findViewById(R.id.tipImageView_3).performClick();
		ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class,
				shadowOf(me).getNextStartedActivity()).setup().get();
		assertEquals("应用推荐", text(apps, R.id.textView111));
		apps.findViewById(R.id.imageViewbiao).performClick();
		assertTrue(apps.isFinishing());

		// The help screen is built directly instead of from a start intent.
		HelpbackActivity help = Robolectric.setupActivity(HelpbackActivity.class);
		assertEquals("帮助反馈", text(help, R.id.textView111));
		assertEquals("400 0123 456", text(help, R.id.phone));
		help.findViewById(R.id.textView_call).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
		help.findViewById(R.id.imageViewbiao).performClick();
		assertTrue(help.isFinishing());
	}

	// ---- rules and error paths the jobs rest on ----

	@Test
	public void wrongOldOrUnequalNewPasswordsSendNothing() {
		login("13800000001", "123456");
		UpdatePasswordActivity up = Robolectric.setupActivity(UpdatePasswordActivity.class);
		EditText old = up.findViewById(R.id.editText_password);
		// The old password is checked when its field loses focus, so focus is placed there before
		// typing and moved away afterwards.
		old.requestFocus();
		type(up, R.id.editText_password, "111111");
		up.findViewById(R.id.editText_new_password).requestFocus();
		assertEquals("原始密码错误！", toast());
		assertEquals(View.VISIBLE, up.findViewById(R.id.imageView_error).getVisibility());
		// Tapping the error mark clears the old field and hides the mark again.
		up.findViewById(R.id.imageView_error).performClick();
		assertEquals("", old.getText().toString());
		assertEquals(View.INVISIBLE, up.findViewById(R.id.imageView_error).getVisibility());
		type(up, R.id.editText_new_password, "abc123");
		type(up, R.id.editText_new_password_confirm, "abc124");
		// With the old field cleared, the update button reports the wrong original password first,
		// before it compares the two new passwords.
		up.findViewById(R.id.button_update).performClick();
		assertEquals("原始密码错误！", toast());
		type(up, R.id.editText_password, "123456");
		up.findViewById(R.id.button_update).performClick();
		assertEquals("两次新密码输入不一致！", toast());
		// None of the failed attempts reached the server.
		assertEquals("123456", server.state().user(1).passWord);
	}

	@Test
	public void unreachableFtpServerToastsAndKeepsTheOldPicture() throws Exception {
		login("13800000001", "123456");
		MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
		pickFromGallery(info, picture(60, 60));
		// The server is stopped after the pick but before the crop result, so only the upload
		// fails.
		server.stop();
		// Clearing the toast list here means the count below covers only toasts shown after the
		// crop.
		ShadowToast.reset();
		crop(info);
		idleUntil(() -> "头像上传失败！".equals(toast()));
		// Idling on after the first failure toast lets any repeated toast appear, so the count of
		// 1 proves there was only one.
		for (int i = 0; i < 10; i++) AccountTest.idleFor(100);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failed upload the icon tag still holds the old path.
		assertEquals("userIcon/default.png", info.findViewById(R.id.imageView_user_icon).getTag());
		// A fresh stub server replaces the stopped one.
		server = stub.StubServer.start();
	}

	@Test
	public void cameraNeedsTheCardAndItsShotIsCropped() throws Exception {
		login("13800000001", "123456");
		MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
		// With storage reported as removed, the camera button shows a toast instead of starting
		// the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		info.findViewById(R.id.layout_icon).performClick();
		info.findViewById(R.id.button_camera).performClick();
		assertEquals("请确认已经插入SD卡", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.findViewById(R.id.layout_icon).performClick();
		info.findViewById(R.id.button_camera).performClick();
		Intent shoot = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// The camera is asked to write to this file Uri. The test writes an 80x40 JPEG there
		// itself, so the result carries null data.
		Uri out = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			picture(80, 40).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		// The crop source is the shot itself, still 80 wide.
		Bitmap cached = decode(crop.getData().getPath());
		assertEquals(80, cached.getWidth());
		// Only 1:1 or -1:-1 gives a product of 1, so the crop is square.
		assertEquals(1, crop.getIntExtra("aspectX", 0) * crop.getIntExtra("aspectY", 0));
	}
}
