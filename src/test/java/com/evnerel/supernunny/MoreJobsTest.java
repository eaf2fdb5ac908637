/*
 * Robolectric tests for sharing, the More tab's rows, the update check, double back-press, the
 * home-key receiver and the score-to-grade mapping on the My page. fromMoreTab() builds a fresh
 * MainActivity, switches to More and returns the intent started by one row, so each row test then
 * opens or inspects that intent. The update tests set the server's newest version before
 * MainActivity starts, because the check runs during start-up.
 */
package com.evnerel.supernunny;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evnerel.data.NetBean;
import com.evnerel.sinaweibo.AccessTokenKeeper;
import com.evnerel.tianliview.ShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Sharing, the More tab (invite, dial, about us, grades), the update check, back twice and the home key; and my page's grade rule. */
public class MoreJobsTest extends JobTestBase {

	/** Opens the More tab and taps a row; returns the intent it starts. */
	private static Intent fromMoreTab(int row) {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.more_layout).performClick();
		m.findViewById(row).performClick();
		// The intent is only recorded and nothing is launched; callers pass it to open() or
		// inspect it directly.
		return nextStarted(m);
	}

	@Test
	public void shareToEachTarget() {
		login();
		// FLAG "my" opens the My tab, which needs the user logged in just before.
		MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("FLAG", "my")).setup().get();
		m.findViewById(R.id.my_share).performClick();
		Intent share = nextStarted(m);
		// The same share intent is reopened for each target, and WeChat and Moments each finish
		// the share screen at once.
		for (int target : new int[] { R.id.weixin, R.id.friends }) {
			ShareActivity a = open(share, ShareActivity.class);
			a.findViewById(target).performClick();
			assertTrue(a.isFinishing());
		}
		// 微博：第一次先授权，之后直接分享
		ShareActivity a = open(share, ShareActivity.class);
		a.findViewById(R.id.sinawei).performClick();
		waitUntil(() -> "授权认证成功！".equals(toast()));
		assertTrue(AccessTokenKeeper.readAccessToken(a).isSessionValid());
		// The toast count is saved so the assertion below can show that the second Weibo share
		// raises no new toast, since the saved token skips authorisation.
		int shown = ShadowToast.shownToastCount();
		a = open(share, ShareActivity.class);
		a.findViewById(R.id.sinawei).performClick();
		assertTrue(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void invitePage() {
		InvateFriendActivity a = open(fromMoreTab(R.id.invate_friend), InvateFriendActivity.class);
		a.findViewById(R.id.company_server_forward).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// Version 2 with name "1.1" is newer than the app's, which makes start-up offer an update.
		server.setNewestVersion(2, "1.1");
		Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		assertEquals("发现新版本 1.1，是否更新？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertEquals("正在下载更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The install intent is started from the application context and not from the activity.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match the server's stub APK byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/supernanny.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void sameVersionShowsNothing() {
		Robolectric.setupActivity(MainActivity.class);
		// Absence of a dialog cannot be awaited, so this idles the looper for a fixed 1.5 s and
		// then checks.
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dialCustomerService() {
		Intent dial = fromMoreTab(R.id.connect_us);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:10000000000"), dial.getData());
	}

	@Test
	public void aboutUs() {
		NannyAboutUsActivity a = open(fromMoreTab(R.id.about_us), NannyAboutUsActivity.class);
		a.findViewById(R.id.company_server_forward).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void gradePageListsTheLevels() {
		ScoreGradeActivity a = open(fromMoreTab(R.id.grade_introl), ScoreGradeActivity.class);
		TableLayout table = (TableLayout) a.getWindow().getDecorView().findViewWithTag("score_table");
		// The table fills asynchronously, and only once it has all ten levels are rows read.
		waitUntil(() -> table.getChildCount() == 10);
		TableRow first = (TableRow) table.getChildAt(0), fifth = (TableRow) table.getChildAt(4), last = (TableRow) table.getChildAt(9);
		assertEquals("<5", text(first, R.id.distance));
		assertEquals("Lv.1", text(first, R.id.level));
		assertEquals("101-200", text(fifth, R.id.distance));
		assertEquals("1001+", text(last, R.id.distance));
		assertEquals("Lv.10", text(last, R.id.level));
		assertEquals(R.drawable.lv10, shadowOf(last.findViewById(R.id.level_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void gradeOfEachScoreBand() throws Exception {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		login();
		// My page is built directly from its layout and MainActivity, so loadData can be fed beans
		// without any network request.
		View page = LayoutInflater.from(m).inflate(R.layout.my_layout, null);
		MyActivity my = new MyActivity(m, page);
		// Each pair is {score, expected grade}. For example 5 gives 1 and 6 gives 2, 1000 gives 9
		// and 1001 gives 10, and scores above 1001 stay at 10.
		String[][] bands = { { "0", "1" }, { "5", "1" }, { "6", "2" }, { "1000", "9" }, { "1001", "10" }, { "2000", "10" }, { "2500", "10" } };
		for (String[] b : bands) {
			NetBean bean = new NetBean();
			bean.setResultData(new JSONObject().put("user", new JSONObject().put("user_grade", b[0])));
			my.loadData(bean);
			assertEquals("score " + b[0], b[1], text(page, R.id.grade_number));
		}
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.onBackPressed();
		assertEquals("再按一次将退出应用", toast());
		// The first press only warns and starts nothing.
		assertNull(nextStarted(m));
		m.onBackPressed();
		Intent home = nextStarted(m);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The third press starts nothing again, so the double-press state resets after leaving.
		m.onBackPressed(); // 回到应用后，下一次返回又先提示
		assertNull(nextStarted(m));
	}

	@Test
	public void homeKeyClosesTheMainScreen() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		List<ShadowApplication.Wrapper> registered = shadowOf(m.getApplication()).getRegisteredReceivers();
		BroadcastReceiver receiver = null;
		// If more than one receiver listens for this action, the last one found is used.
		for (ShadowApplication.Wrapper w : registered)
			if (w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				receiver = w.broadcastReceiver;
		// 设备上 onReceive 拿到的是注册它的 Activity（ContextImpl.registerReceiver 交出 getOuterContext()），
		// Robolectric 的广播交的是 ContextImpl，所以像系统那样把 MainActivity 交给 MainActivity 注册的接收器
		receiver.onReceive(m, close.putExtra("reason", "recentapps"));
		// Reason "recentapps" must leave the main screen open, and only "homekey" finishes it.
		assertFalse(m.isFinishing());
		receiver.onReceive(m, close.putExtra("reason", "homekey"));
		assertTrue(m.isFinishing());
		// Finishing also unregisters that receiver, so the count drops by one.
		assertEquals(registered.size() - 1, shadowOf(m.getApplication()).getRegisteredReceivers().size());
	}
}
