/*
 * Robolectric tests of the picture flows: a project photo is taken from the camera or album,
 * cropped and uploaded; two photo viewers show their pictures; and the album chooser returns the
 * picked paths. picture writes real image files into the emulated external storage for the album
 * and chooser steps. The Device rule's pick, albumPicture and grantPermissions steer the source
 * sheet, the album result and the permission answer.
 */
package com.talrovan.site.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.Easy7.R;
import com.talrovan.site.Device;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.widget.cut.FileUtil;
import com.talrovan.site.widget.cut.ImageCropActivity;
import com.talrovan.site.widget.imagechooser.ImageList;
import com.talrovan.site.widget.imageview.PhotoDetail;
import com.talrovan.site.widget.imageview.PhotoList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
	@Rule
	public Device device = new Device();

	/**
	 * Creates the folder, then writes an all-black 80×60 RGB image in JPEG format whatever the
	 * name's extension, so 2.png also holds JPEG bytes.
	 */
	static File picture(File dir, String name) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	@Test
	public void projectPhotoFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
		MainActivity main = device.signIn("zhangsan");
		device.click(R.id.iv_photo);
		// Choice 0 is the camera and choice 1 the album. Both lead to ImageCropActivity, whose 确定
		// button uploads the crop.
		device.pick(0);
		device.waitFor(ImageCropActivity.class);
		device.clickText("确定");
		device.waitFor(() -> ShadowToast.showedToast("上传成功"));
		assertTrue(device.top() instanceof MainActivity);
		assertNotNull(((ImageView) main.findViewById(R.id.iv_photo)).getDrawable());
		// 服务器保存了照片，首页资料里的照片地址能取到它
		String pic = JsonUtil.getString(Device.post("GetProjectProfile", "token", MyShared.GetString(main, "token"),
				"projectid", "1"), "pic");
		// The bytes served at the profile's pic URL must equal the cropped cache file
		// FileUtil.IMG_CACHE2, so the server stores the crop unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get(FileUtil.IMG_CACHE2)), new URL(pic).openStream().readAllBytes());

		// From here, the album choice answers with this file.
		device.albumPicture = picture(Environment.getExternalStorageDirectory(), "site.jpg");
		device.click(R.id.iv_photo);
		device.pick(1);
		device.waitFor(ImageCropActivity.class);
		device.clickText("确定");
		device.waitFor(() -> ShadowToast.shownToastCount() > 0 && ShadowToast.showedToast("上传成功") && device.top() instanceof MainActivity);

		// The shadow application denies CAMERA, and Device is told to refuse requests, so picking
		// the camera only shows the refusal toast and stays on MainActivity.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		device.grantPermissions = false;
		device.click(R.id.iv_photo);
		device.pick(0);
		device.waitFor(() -> ShadowToast.showedToast("你已经拒绝权限！"));
		assertTrue(device.top() instanceof MainActivity);
	}

	@Test
	public void photoViewersShowTheirPicturesAndTitles() {
		Activity detail = device.start(new Intent(RuntimeEnvironment.getApplication(), PhotoDetail.class)
				.putExtra("title", "头像").putExtra("resid", R.drawable.image_photo_normal));
		assertEquals("头像", ((TextView) detail.findViewById(R.id.m_title)).getText());
		assertNotNull(((ImageView) detail.findViewById(R.id.image_detail)).getDrawable());

		ArrayList<String> urls = new ArrayList<>(List.of("http://app.example:8080/files/a.jpg", "http://app.example:8080/files/b.jpg",
				"http://app.example:8080/files/c.jpg"));
		ArrayList<String> titles = new ArrayList<>(List.of("整改前", "整改后"));
		// Index 1 selects the second of three urls, so the page reads 2/3 and the title is 整改后.
		// titles holds only two entries.
		Activity list = device.start(new Intent(RuntimeEnvironment.getApplication(), PhotoList.class)
				.putExtra("index", 1).putExtra("title", "附件").putStringArrayListExtra("urls", urls)
				.putStringArrayListExtra("titles", titles));
		assertEquals("2/3", ((TextView) list.findViewById(R.id.tv_page)).getText());
		assertEquals("整改后", ((TextView) list.findViewById(R.id.tv_title)).getText());
		((android.support.v4.view.ViewPager) list.findViewById(R.id.vp_pic)).setCurrentItem(0);
		// Idling lets the page-change callbacks run before the page and title are read again.
		device.idle();
		assertEquals("1/3", ((TextView) list.findViewById(R.id.tv_page)).getText());
		assertEquals("整改前", ((TextView) list.findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void albumChooserListsFoldersAndReturnsTheChosenPaths() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File a = picture(new File(root, "DCIM/Camera"), "1.jpg");
		File b = picture(new File(root, "DCIM/Camera"), "2.png");
		picture(new File(root, "Pictures"), "3.jpg");
		Activity chooser = device.start(new Intent(RuntimeEnvironment.getApplication(), ImageList.class));
		ListView dirs = chooser.findViewById(R.id.lv_dir);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < dirs.getCount(); i++) {
			// Each folder row shows its last path segment and its image count, for example
			// Camera(2). names.toString serves as the failure message listing what was found.
			names.add(((TextView) dirs.getAdapter().getView(i, null, dirs).findViewById(R.id.iamge_name)).getText().toString());
		}
		assertTrue(names.toString(), names.contains("Camera(2)") && names.contains("Pictures(1)"));
		device.clickItem(dirs, names.indexOf("Camera(2)"));
		GridView photos = chooser.findViewById(R.id.gv_photo);
		assertEquals(2, photos.getCount());
		device.clickItem(photos, 0);
		device.clickItem(photos, 1);
		// m_right1 confirms the picks. The chosen paths come back under "data" with RESULT_OK, and
		// they are checked without regard to order.
		device.click(R.id.m_right1);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		List<String> paths = shadowOf(chooser).getResultIntent().getStringArrayListExtra("data");
		assertEquals(2, paths.size());
		assertTrue(paths.contains(a.getPath()) && paths.contains(b.getPath()));
	}
}
