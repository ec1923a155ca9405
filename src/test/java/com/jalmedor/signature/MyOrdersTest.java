/*
 * Checks the user's signature orders from the screens' side. Each test logs in a new user and
 * places orders straight on the backend or through the pay screen. It then starts the activities
 * under Robolectric and asserts on adapters, started intents, toasts, dialogs and files in the
 * external 艺术签名 folder. File checks compare counts taken before and after an action, so files left
 * by earlier tests do not matter. Two tests repoint static HttpUrl fields at one-shot local
 * servers from held to control when answers arrive, and restore the fields in finally blocks
 * because the fields outlive the test.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmedor.signature.activity.DownLoadVideoActivity;
import com.jalmedor.signature.activity.MessageActivity;
import com.jalmedor.signature.activity.ModifyIdeaActivity;
import com.jalmedor.signature.activity.MyCustomizeActivity;
import com.jalmedor.signature.activity.MySignatureActivity;
import com.jalmedor.signature.activity.OrderActivity;
import com.jalmedor.signature.activity.PayActivity;
import com.jalmedor.signature.activity.PlayVideoActivity;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Jobs 19-24: my signatures, order detail, customized order detail, revision, downloads and the player. */
public class MyOrdersTest extends AppTest {

    /**
     * Places an order for user directly on the backend, without the app's pay screen. Only fontId,
     * isFlash and updateNumber vary between tests; the other fields are fixed so detail screens
     * show known values such as the name 张三.
     */
    private static void order(String user, String fontId, String isFlash, String updateNumber) throws Exception {
        backend("Order/AddOrder", "user_id", user, "user_phone", "", "design_name", "张三", "font_id", fontId,
                "price", "99", "is_flash", isFlash, "demand", "大一点", "pay_id", "2", "target_date", "2026-12-20",
                "phone_type", "test", "update_number", updateNumber);
    }

    /**
     * Builds a fresh view for adapter position 0 (no convertView) and finds the child with the
     * given id. A click on it reaches whatever listener getView attached, although the view is
     * never on screen; only the first row can be reached this way.
     */
    private static View row(ListView list, int id) {
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /**
     * listFiles gives null when the 艺术签名 folder does not exist yet or cannot be listed, so a count
     * taken before the first save reads 0 instead of throwing.
     */
    private static File[] saved(final String suffix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "艺术签名").listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /**
     * Storage is both mounted and permitted here;
     * customizedDetailSavesAPictureOnceStorageIsGranted mounts without granting first, so that the
     * app has to ask.
     */
    private static void grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void mySignaturesListBothKindsAndOpenTheirDetails() throws Exception {
        // The two orders differ in font and update number, and each is expected in a different
        // grid: exactly one under the expert tab and one under the customize tab.
        String user = loginNewUser();
        order(user, "1", "1", "0");
        order(user, "21", "1", "1");
        MySignatureActivity my = start(MySignatureActivity.class, null);
        final AdapterView<?> expert = my.findViewById(R.id.my_expert_gridView);
        waitFor(() -> expert.getAdapter() != null && expert.getAdapter().getCount() == 1);
        // The clicked view is null, so the item listener must work from the position alone.
        expert.performItemClick(null, 0, 0);
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lastOrderId(user, "2"), detail.getStringExtra("id"));

        click(my, R.id.my_tab_customize);
        // The customized grid is only looked up after this wait, because it may not be in the
        // layout until the tab switch has taken effect.
        waitFor(() -> my.findViewById(R.id.my_customize_gridView) != null);
        final AdapterView<?> customized = my.findViewById(R.id.my_customize_gridView);
        waitFor(() -> customized.getAdapter() != null && customized.getAdapter().getCount() == 1);
        customized.performItemClick(null, 0, 0);
        detail = shadowOf(my).getNextStartedActivity();
        assertEquals(MyCustomizeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lastOrderId(user, "3"), detail.getStringExtra("id"));
    }

    @Test
    public void orderDetailSavesThePicturePlaysAndDownloadsTheVideo() throws Exception {
        String user = loginNewUser();
        order(user, "1", "1", "0");
        grantStorage();
        // Counts are taken after storage is granted and before the screen starts, so the later
        // waits look for exactly one new picture and one new video.
        int pictures = saved(".jpg").length, videos = saved(".mp4").length;
        OrderActivity detail = start(OrderActivity.class, new Intent().putExtra("id", lastOrderId(user, "2")));
        waitForText((TextView) detail.findViewById(R.id.leixing), "楷书签名");
        assertEquals("张三", ((TextView) detail.findViewById(R.id.xingming)).getText().toString());
        ListView videoList = detail.findViewById(R.id.order_listView);
        assertEquals(1, videoList.getAdapter().getCount());

        // Play only starts PlayVideoActivity; the URL is matched by its ending, so any server base
        // passes.
        row(videoList, R.id.order_paly).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("flashUrl").endsWith("Uploads/video/flash_1.mp4"));

        // Both saves are started together and run concurrently; the wait below needs both files
        // before it goes on.
        click(detail, R.id.order_img);
        row(videoList, R.id.order_xiazai).performClick();
        waitFor(() -> saved(".jpg").length == pictures + 1 && saved(".mp4").length == videos + 1);
        // With storage unmounted, the same two taps must fail, and each must report its own toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(detail, R.id.order_img);
        row(videoList, R.id.order_xiazai).performClick();
        waitFor(() -> ShadowToast.showedToast("图片保存失败") && ShadowToast.showedToast("视频下载失败"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The last two shown dialogs belong to the two failed attempts; neither may stay on screen
        // after its failure.
        assertFalse(dialogs.get(dialogs.size() - 1).isShowing() || dialogs.get(dialogs.size() - 2).isShowing());

        click(detail, R.id.comments);
        Intent revise = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyIdeaActivity.class.getName(), revise.getComponent().getClassName());
        assertEquals(lastOrderId(user, "2"), revise.getStringExtra("id"));
    }

    @Test
    public void theVideoAddOnGoesToAlipay() throws Exception {
        String user = loginNewUser();
        // With isFlash "2" the detail screen shows the video add-on button, which is hidden until
        // the order details arrive, hence the wait.
        order(user, "2", "2", "0");
        OrderActivity detail = start(OrderActivity.class, new Intent().putExtra("id", lastOrderId(user, "2")));
        final View buy = detail.findViewById(R.id.shipin);
        waitFor(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll1);
        // The Alipay choice is made inside the ll1 sheet, while the confirm button is found on the
        // sheet's parent. The PayTask stub answers every order as unpaid, so this flow always ends
        // on the failure toast.
        sheet.findViewById(R.id.zhifubao).performClick();
        ((View) sheet.getParent()).findViewById(R.id.sure).performClick();
        waitForToast("支付失败");
    }

    @Test
    public void customizedDetailSavesAPictureOnceStorageIsGranted() throws Exception {
        String user = loginNewUser();
        order(user, "21", "1", "1");
        // Storage is mounted but not permitted, so the first save attempt must request permission
        // instead of writing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int pictures = saved(".jpg").length;
        MyCustomizeActivity detail = start(MyCustomizeActivity.class, new Intent().putExtra("id", lastOrderId(user, "3")));
        waitForText((TextView) detail.findViewById(R.id.dz_leixing), "定制三档");
        ListView pictureList = detail.findViewById(R.id.img_listView);
        ListView videoList = detail.findViewById(R.id.flash_listView);
        assertEquals(1, videoList.getAdapter().getCount());
        row(videoList, R.id.order_paly).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("flashUrl").endsWith("Uploads/video/flash_21.mp4"));

        // The video count is taken only now, so a video saved by any earlier step is not mistaken
        // for one from these taps.
        int videos = saved(".mp4").length;
        // Two taps before permission exists: download the video, then save the picture. Both must
        // ask with request code 1, and the grant may run only the last one.
        row(videoList, R.id.order_xiazai).performClick();
        row(pictureList, R.id.img_image).performClick();
        assertEquals(1, shadowOf(detail).getLastRequestedPermission().requestCode);
        grantStorage();
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> saved(".jpg").length == pictures + 1);
        // A missing file cannot be polled for, so the test waits a fixed second of wall time
        // before asserting that no video appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("only the last tapped download runs", videos, saved(".mp4").length);
    }

    @Test
    public void anOrderMadeInTheAppTakesOneRevision() throws Exception {
        String user = loginNewUser();
        // The order is made through the app's own pay screen. The payment fails, but the order
        // must still exist afterwards, since lastOrderId finds it and the revision below depends
        // on it.
        PayActivity pay = start(PayActivity.class, CheckoutTest.payIntent("1", "楷书签名", "68"));
        type(pay, R.id.pay_name, "张三");
        click(pay, R.id.pay_zhifubao);
        CheckoutTest.pay(pay);
        waitForToast("支付失败");
        OrderActivity detail = start(OrderActivity.class, new Intent().putExtra("id", lastOrderId(user, "2")));
        click(detail, R.id.comments);
        Intent asked = shadowOf(detail).getNextStartedActivity();

        ModifyIdeaActivity revise = start(ModifyIdeaActivity.class, asked);
        // An empty opinion is rejected on the spot, with no request; the toast is read at once
        // without waiting.
        click(revise, R.id.i_submit);
        assertEquals("请输入修改意见", ShadowToast.getTextOfLatestToast());
        type(revise, R.id.i_idea, "字再大一点");
        click(revise, R.id.i_submit);
        // The screen closes right after submitting, before the server's answer; the success toast
        // arrives later, so it is waited for.
        assertTrue(revise.isFinishing());
        waitForToast("修改意见已提交");
        MessageActivity messages = start(MessageActivity.class, null);
        final ListView list = messages.findViewById(R.id.message_listView);
        waitFor(() -> list.getAdapter() != null);
        // The message list then holds two entries, and the second is the revision receipt.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("修改意见已收到", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_)).getText().toString());

        // The same intent opens a second revision of the same order, and the server refuses it:
        // this order allows one.
        revise = start(ModifyIdeaActivity.class, asked);
        type(revise, R.id.i_idea, "再改一次");
        click(revise, R.id.i_submit);
        waitForToast("修改次数已用完");

        // Blanking the stored user id makes the screen treat the user as logged out; the toast is
        // checked at once, so this check runs before any request.
        sp().edit().putString(SpUtils.USER_ID, "").commit();
        revise = start(ModifyIdeaActivity.class, asked);
        type(revise, R.id.i_idea, "字再大一点");
        click(revise, R.id.i_submit);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Answers one request with the head and first part at once and the rest once released: a
     * transfer still running. With no parts, it closes the line once released: a failed request.
     */
    private static String held(final CountDownLatch release, final byte[] first, final byte[] rest) throws Exception {
        // Port 0 lets the system pick a free port, which the returned URL carries.
        final ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Both sockets are closed when the block ends, so each held address answers exactly
            // one connection.
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                int length = 0;
                // Reads header lines up to the blank line that ends them, and keeps only
                // Content-Length. If the app closes early, the exception lands in the catch below
                // and ends the thread.
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    // 15 is the length of "content-length:", so the rest of the line is the
                    // number.
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                }
                // Drains the request body so the app has finished sending before any answer
                // starts.
                for (int i = 0; i < length; i++) in.read();
                OutputStream out = c.getOutputStream();
                if (first != null) {
                    // The declared length covers both parts, so the client keeps waiting for the
                    // rest. For example, 2048 + 2048 announces 4096 while only 2048 arrive.
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + (first.length + rest.length) + "\r\n\r\n").getBytes("UTF-8"));
                    out.write(first);
                    out.flush();
                }
                // Every server built on the same latch is released at once; with no first part,
                // nothing has been sent, and closing now looks like a failed request.
                release.await();
                if (rest != null) out.write(rest);
            } catch (Exception e) {
                // the app closed the connection
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /**
     * Starts a save or download against a server that sends half the body (2048 of 4096 bytes). It
     * waits until the partial file exists, then presses the positive button of the latest dialog.
     * It then lets the rest through and waits until the file count is back to what it was.
     */
    private static void cancelMidway(Runnable tap, String suffix) throws Exception {
        int before = saved(suffix).length;
        CountDownLatch rest = new CountDownLatch(1);
        // The picture save and the video download both go to this address here, so one helper
        // drives either; the caller restores picurl.
        HttpUrl.picurl = held(rest, new byte[2048], new byte[2048]);
        tap.run();
        waitFor(() -> saved(suffix).length == before + 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the cancel's main-thread work before the rest of the body is released, so
        // cancelling happens while the transfer is still open.
        shadowOf(Looper.getMainLooper()).idle();
        rest.countDown();
        waitFor(() -> saved(suffix).length == before);
    }

    @Test
    public void cancellingASaveOrADownloadLeavesNoPartialFile() throws Exception {
        String user = loginNewUser();
        order(user, "1", "1", "0");
        grantStorage();
        OrderActivity detail = start(OrderActivity.class, new Intent().putExtra("id", lastOrderId(user, "2")));
        waitForText((TextView) detail.findViewById(R.id.leixing), "楷书签名");
        ListView videoList = detail.findViewById(R.id.order_listView);
        // picurl is static, so the real base is kept and restored in finally; otherwise later
        // tests would download from a closed local port.
        String base = HttpUrl.picurl;
        try {
            cancelMidway(() -> click(detail, R.id.order_img), ".jpg");
            cancelMidway(() -> row(videoList, R.id.order_xiazai).performClick(), ".mp4");
        } finally {
            HttpUrl.picurl = base;
        }
    }

    @Test
    public void leavingBeforeTheAnswerDropsIt() throws Exception {
        String user = loginNewUser();
        order(user, "1", "1", "0");
        String id = lastOrderId(user, "2"), detail = HttpUrl.myOrderInfo, orders = HttpUrl.myOrder;
        // The real detail answer is fetched first, so the held server can return a correct body
        // after the screen is gone.
        byte[] answer = backend("Order/MyOrderDetail", "user_id", user, "order_id", id).toString().getBytes("UTF-8");
        CountDownLatch release = new CountDownLatch(1);
        try {
            // Detail headers go out at once with an empty first part; the body is held. The order
            // list request gets nothing and is closed on release.
            HttpUrl.myOrderInfo = held(release, new byte[0], answer);
            HttpUrl.myOrder = held(release, null, null);
            // Each screen runs its whole lifecycle to destroy before any answer arrives. The
            // released answers then reach destroyed screens, and the test passes only if handling
            // them throws nothing in the next 1.5 seconds.
            Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("id", id)).setup().pause().stop().destroy();
            Robolectric.buildActivity(MySignatureActivity.class).setup().pause().stop().destroy();
            release.countDown();
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            HttpUrl.myOrderInfo = detail;
            HttpUrl.myOrder = orders;
        }
    }

    /** Plays the device's media store with one downloaded video. */
    public static class OneVideoMediaStore extends ContentProvider {
        /**
         * Returning true marks the provider as ready.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA});
            // 2048 bytes is what the list below shows as "2.00 KB" (2048 / 1024 = 2.00). The path
            // is what the player must receive.
            c.addRow(new Object[]{"1.mp4", 2048L, "/sdcard/艺术签名/1.mp4"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods answer with null or 0, so writes to this store change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void downloadsListTheDevicesVideosAndPlayThem() throws Exception {
        // Registered under MediaStore.AUTHORITY, so media queries from the app reach
        // OneVideoMediaStore instead of the shadow's empty store.
        Robolectric.setupContentProvider(OneVideoMediaStore.class, MediaStore.AUTHORITY);
        DownLoadVideoActivity downloads = start(DownLoadVideoActivity.class, null);
        // The downloads screen asks for storage permission with code 1 at start, and fills its
        // list only after the grant below.
        assertEquals(1, shadowOf(downloads).getLastRequestedPermission().requestCode);
        grantStorage();
        downloads.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = downloads.findViewById(R.id.loadList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2.00 KB", ((TextView) row(list, R.id.loadSize)).getText().toString());
        // The item click must pass the DATA column through unchanged as flashUrl.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals("/sdcard/艺术签名/1.mp4", play.getStringExtra("flashUrl"));

        PlayVideoActivity player = start(PlayVideoActivity.class, play);
        ViewGroup video = player.findViewById(R.id.search_vide);
        // The player puts a VideoView first in search_vide and hands it the path as its URI.
        assertEquals("/sdcard/艺术签名/1.mp4", shadowOf((VideoView) video.getChildAt(0)).getVideoURIString());
        ((ViewGroup) video.getChildAt(1)).getChildAt(0).performClick();
        // The first child of the player's second child acts as a back control: clicking it must
        // finish the screen.
        assertTrue(player.isFinishing());
    }
}
