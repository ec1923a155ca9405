/*
 * Tests the home screen in MainActivity: its expert, featured and customize tabs, the unread dot
 * and the message list behind it, the two side drawers, the settings actions, and the
 * MultiScrollView used on the home pages. startedBy taps a view and returns the class of the
 * activity that tap started; a tap that starts nothing makes it throw. slide lets the drawers
 * finish opening by drawing frames while the looper clock advances. Tests that need a logged-out
 * state clear the app's preferences. Tests that need a login call loginNewUser, which writes the
 * stored login. MainActivity then reads that login when it is started or when a view is tapped.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmedor.signature.activity.AboutWeActivity;
import com.jalmedor.signature.activity.BindPhoneActivity;
import com.jalmedor.signature.activity.CustomizeActivity;
import com.jalmedor.signature.activity.DesignActivity;
import com.jalmedor.signature.activity.DownLoadVideoActivity;
import com.jalmedor.signature.activity.FAQActivity;
import com.jalmedor.signature.activity.IdeaActivity;
import com.jalmedor.signature.activity.LoginActivity;
import com.jalmedor.signature.activity.MainActivity;
import com.jalmedor.signature.activity.MessageActivity;
import com.jalmedor.signature.activity.ModifyPasswordActivity;
import com.jalmedor.signature.activity.ModifyPhoneActivity;
import com.jalmedor.signature.activity.MySignatureActivity;
import com.jalmedor.signature.activity.VersionUpActivity;
import com.jalmedor.signature.utils.SpUtils;
import com.jalmedor.signature.view.MultiScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs 2-4 and 18, 25, 26: the home pages, messages with the unread dot, the side menu and settings. */
public class HomeTest extends AppTest {

    /**
     * getNextStartedActivity returns null if the tap started nothing, and the chained call then
     * throws NullPointerException.
     */
    private static String startedBy(MainActivity main, int id) {
        click(main, id);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the drawer slide: its animation moves on each frame that is drawn. */
    private static void slide(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The canvas is sized to the decor view, so the activity must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms advance about 0.96 s of simulated time, drawing the whole window
        // after each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static String title(GridView grid, int position) {
        // Builds a fresh item view from the adapter rather than reading the one on screen, so the
        // check does not depend on layout or scrolling.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.expert_title)).getText().toString();
    }

    @Test
    public void expertPageIsSortedByFontIdAndOpensTheDesign() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final GridView grid = main.findViewById(R.id.expert_gridView);
        waitFor(() -> grid.getAdapter() != null);
        // The stub lists three expert designs: "楷书签名" first and "行书签名" third, in font id order.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("楷书签名", title(grid, 0));
        assertEquals("行书签名", title(grid, 2));
        // The view is null; only position 2 and id 2 reach the listener, and they open font id 3
        // at price 99.
        grid.performItemClick(null, 2, 2);
        Intent design = shadowOf(main).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), design.getComponent().getClassName());
        assertEquals("3", design.getStringExtra("font_id"));
        assertEquals("99", design.getStringExtra("price"));
    }

    @Test
    public void featuredPageListsTypeFourAndOpensTheDesign() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.tab_feature);
        assertTrue(main.findViewById(R.id.tab_feature).isSelected());
        final GridView grid = main.findViewById(R.id.feature_gridView);
        waitFor(() -> grid.getAdapter() != null);
        // The featured tab lists two designs; the first has font id 11.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent design = shadowOf(main).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), design.getComponent().getClassName());
        assertEquals("11", design.getStringExtra("font_id"));
    }

    @Test
    public void customizePageShowsItsPictureAndOpensTheCustomizedOrder() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.tab_customize);
        // main_rly may not exist until the customize page is shown, so it is checked for null
        // before its visibility.
        waitFor(() -> main.findViewById(R.id.main_rly) != null && main.findViewById(R.id.main_rly).getVisibility() == View.VISIBLE);
        assertEquals(CustomizeActivity.class.getName(), startedBy(main, R.id.imgbtn_customize));
    }

    @Test
    public void unreadDotLeadsToTheMessages() throws Exception {
        String user = loginNewUser();
        // Adding an order directly gives this user a message on the backend before the home screen
        // asks for unread messages.
        backend("Order/AddOrder", "user_id", user, "design_name", "张三", "font_id", "1", "price", "68",
                "is_flash", "1", "pay_id", "2", "update_number", "0");
        // The controller is kept so this same home activity can be paused, stopped and brought
        // back later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        final View dot = main.findViewById(R.id.main_unread);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(MessageActivity.class.getName(), startedBy(main, R.id.main_message));
        // Pausing and stopping home stands in for leaving it to read the messages.
        home.pause().stop();

        MessageActivity messages = start(MessageActivity.class, null);
        final ListView list = messages.findViewById(R.id.message_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The single message is the notice for the order added above.
        assertEquals("订单已提交", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title_)).getText().toString());
        // Back: the same home screen comes to the front and asks again
        home.restart().resume();
        // Once the list has been shown, the home screen's new query after resuming leaves the dot
        // hidden.
        waitFor(() -> dot.getVisibility() == View.GONE);
        click(messages, R.id.message_back);
        Intent back = shadowOf(messages).getNextStartedActivity();
        // The back tap starts a new intent carrying "unread" = "1".
        assertEquals("1", back.getStringExtra("unread"));

        backend("Order/AddOrder", "user_id", user, "design_name", "张三", "font_id", "2", "price", "128",
                "is_flash", "1", "pay_id", "2", "update_number", "0");
        // Home started with that intent keeps the dot hidden, even though a second order now
        // exists.
        main = start(MainActivity.class, back);
        // The sleep gives any request home sends time to answer, and waitFor(() -> true) then
        // idles the looper once so its reply is applied before the check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(View.GONE, main.findViewById(R.id.main_unread).getVisibility());
    }

    @Test
    public void sideMenuFollowsTheLogin() throws Exception {
        // Clearing the preferences removes any stored login, so the drawer shows the logged-out
        // state.
        sp().edit().clear().commit();
        MainActivity main = start(MainActivity.class, null);
        // main_people opens the start-side drawer.
        click(main, R.id.main_people);
        slide(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("请登录", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // While logged out, the head image leads to login and the phone entry leads to binding a
        // phone.
        assertEquals(LoginActivity.class.getName(), startedBy(main, R.id.ivHeadimg));
        assertEquals(MySignatureActivity.class.getName(), startedBy(main, R.id.cela_mySign));
        assertEquals(DownLoadVideoActivity.class.getName(), startedBy(main, R.id.cela_xiazai));
        assertEquals(IdeaActivity.class.getName(), startedBy(main, R.id.yijian));
        assertEquals(BindPhoneActivity.class.getName(), startedBy(main, R.id.cela_editPhone));

        loginNewUser();
        // The drawer shows the stored user name in place of "请登录".
        sp().edit().putString(SpUtils.USER_NAME, "小明").commit();
        main = start(MainActivity.class, null);
        assertEquals("小明", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // With a login, the phone entry reads "修改手机号" and opens ModifyPhoneActivity.
        assertEquals("修改手机号", ((TextView) main.findViewById(R.id.bindphone)).getText().toString());
        assertEquals(ModifyPhoneActivity.class.getName(), startedBy(main, R.id.cela_editPhone));
        click(main, R.id.ivHeadimg);
        // The head image starts nothing once logged in.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingsOpenTheirScreensClearTheCacheAndLogOut() throws Exception {
        sp().edit().clear().commit();
        MainActivity main = start(MainActivity.class, null);
        // main_set opens the end-side drawer, as opposed to main_people's start side.
        click(main, R.id.main_set);
        slide(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        click(main, R.id.xiugai);
        // Changing the password without a login only shows a toast.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(VersionUpActivity.class.getName(), startedBy(main, R.id.benben));
        assertEquals(FAQActivity.class.getName(), startedBy(main, R.id.changjian));
        assertEquals(AboutWeActivity.class.getName(), startedBy(main, R.id.guanyu));

        // One file in the image cache subdirectory and one loose file in the cache root check that
        // clearing reaches both.
        File pictures = new File(main.getCacheDir(), "image_manager_disk_cache");
        pictures.mkdirs();
        new FileOutputStream(new File(pictures, "picture.0")).close();
        new FileOutputStream(new File(main.getCacheDir(), "loose")).close();
        click(main, R.id.qingchu);
        // The clear only runs once the confirmation dialog's positive button is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("清除缓存成功");
        // An empty listing means the subdirectory itself was removed too, not just its file.
        assertEquals(0, main.getCacheDir().list().length);

        // The login is stored after main has started, and main reads it at the time of the tap.
        loginNewUser();
        assertEquals(ModifyPasswordActivity.class.getName(), startedBy(main, R.id.xiugai));
        // Logging out starts MainActivity again and shows the logout toast.
        assertEquals(MainActivity.class.getName(), startedBy(main, R.id.clost));
        assertTrue(ShadowToast.showedToast("当前账号已经退出"));
        // The "x" default tells a missing key from a stored empty string, so these checks prove
        // the keys were overwritten with "" rather than removed.
        assertEquals("", sp().getString(SpUtils.USER_ID, "x"));
        assertEquals("", sp().getString(SpUtils.PHONE_NUMBER, "x"));
        // Main is not finished by the logout.
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeScrollViewTakesADownwardDragAndFlings() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Built alone rather than taken from a layout, so its size and content are controlled
        // here.
        MultiScrollView scroll = new MultiScrollView(main);
        LinearLayout pages = new LinearLayout(main);
        pages.setOrientation(LinearLayout.VERTICAL);
        // Three children total 1400 px inside an 800 px view, leaving 600 px to scroll.
        for (int height : new int[]{600, 100, 700}) {
            pages.addView(new View(main), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        scroll.addView(pages);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 800);
        // The first call only records the press at y = 100.
        scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // A move to y = 200 is a 100 px downward drag; false means the scroll view leaves it to
        // its child.
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0)));

        // A positive velocity flings toward the bottom of the content. After 100 ms, computeScroll
        // applies the scroller's position and scrollY rises above 0.
        scroll.fling(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > 0);
    }
}
