/*
 * Tests the buying flows: the design detail screen, the checkout screen, the customized order and
 * the fancy checkout. They drive each screen through its views and then read back what the stub
 * backend recorded. A record is found by listing the user's orders of one font type and fetching
 * the detail of the newest. Most tests log in a fresh user first, so their order lists start
 * empty. One test swaps in PaidPayTask so the Alipay call reports success. Elsewhere the real SDK
 * answers and the screen reports failure.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.jalmedor.signature.activity.CustomizeActivity;
import com.jalmedor.signature.activity.DesignActivity;
import com.jalmedor.signature.activity.FancyActivity;
import com.jalmedor.signature.activity.LoginActivity;
import com.jalmedor.signature.activity.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Jobs 5-8: design detail, checkout, customized order and fancy checkout, with their rules. */
public class CheckoutTest extends AppTest {

    /**
     * The same three extras that DesignActivity hands to PayActivity, as checked in the first
     * test.
     */
    static Intent payIntent(String fontId, String title, String price) {
        return new Intent().putExtra("font_id", fontId).putExtra("title", title).putExtra("price", price);
    }

    /** Taps "pay" once the double-tap guard has let go of the last tap, which may be another test's. */
    static void pay(PayActivity pay) throws Exception {
        // Sleeps 1.1 seconds of real time, so the guard's window must be shorter than that for the
        // tap to count.
        Thread.sleep(1100);
        click(pay, R.id.pay_pay);
    }

    private static JSONArray orders(String userId, String fontType) throws Exception {
        return backend("Order/MyOrder", "user_id", userId, "font_type", fontType).getJSONArray("info");
    }

    private static JSONObject lastOrder(String userId, String fontType) throws Exception {
        String id = lastOrderId(userId, fontType);
        // The detail reply holds an array; only its first element is used.
        return backend("Order/MyOrderDetail", "user_id", userId, "order_id", id).getJSONArray("info").getJSONObject(0);
    }

    @Test
    public void designShowsTheDetailPlaysThePreviewAndOpensCheckout() throws Exception {
        // The same extras the expert grid passes when an item is opened.
        DesignActivity design = start(DesignActivity.class, new Intent().putExtra("font_id", "1")
                .putExtra("font", "楷书签名").putExtra("price", "68").putExtra("imgId", "Uploads/pic/small_1.png"));
        assertEquals("楷书签名", ((TextView) design.findViewById(R.id.tv_title)).getText().toString());
        final ImageView play = design.findViewById(R.id.iv_play);
        final ImageView designer = design.findViewById(R.id.iv_pic2);
        // Both images load asynchronously; the test waits until both have drawables before
        // touching the player.
        waitFor(() -> play.getDrawable() != null && designer.getDrawable() != null);
        click(design, R.id.iv_play);
        ViewGroup player = design.findViewById(R.id.search_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child is the VideoView, and its URI points at the preview video for
        // font id 1.
        assertTrue(shadowOf((VideoView) player.getChildAt(0)).getVideoURIString().endsWith("Uploads/video/flash_1.mp4"));

        click(design, R.id.design_btn);
        // The button starts PayActivity synchronously, so no waiting is needed before reading the
        // intent.
        Intent pay = shadowOf(design).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("font_id"));
        assertEquals("68", pay.getStringExtra("price"));
        assertEquals("楷书签名", pay.getStringExtra("title"));
    }

    @Test
    public void checkoutRecordsTheOrderWithTheServersDesignPeriod() throws Exception {
        String user = loginNewUser();
        PayActivity pay = start(PayActivity.class, payIntent("1", "楷书签名", "68"));
        // The period text comes from the server, so this wait also proves the ChangeTime request
        // was answered.
        waitForText((TextView) pay.findViewById(R.id.time_), "设计周期：48小时内");
        type(pay, R.id.pay_name, "张三");
        click(pay, R.id.pay_zhifubao);
        pay(pay);
        // Without a shadow, the real Alipay call does not report success under Robolectric. The
        // order checked below still exists, because it is recorded before payment is tried.
        waitForToast("支付失败");
        JSONObject order = lastOrder(user, "2");
        assertEquals("张三", order.getString("design_name"));
        // The price "68" comes back from the backend as the decimal string "68.0".
        assertEquals("68.0", order.getString("pay_money"));
        assertEquals("支付宝", order.getString("pay_name"));
        // A 48-hour period gives a target date two calendar days ahead; only its yyyy-MM-dd prefix
        // is compared.
        Calendar in48 = Calendar.getInstance();
        in48.add(Calendar.DATE, 2);
        assertTrue(order.getString("target_date").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(in48.getTime())));

        // A second tap with no 1.1 s pause falls inside the guard and only shows the repeat
        // warning.
        click(pay, R.id.pay_pay);
        assertEquals("不可以重复提交噢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutChecksNameAndLoginBeforeOrdering() throws Exception {
        // No login is stored in this test.
        PayActivity pay = start(PayActivity.class, payIntent("2", "草书签名", "128"));
        pay(pay);
        // An empty name is rejected before the login is checked.
        assertEquals("您的姓名格式错误", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.pay_name, "张三");
        pay(pay);
        // With a valid name but no login, checkout sends the user to LoginActivity instead of
        // ordering.
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        CustomizeActivity customize = start(CustomizeActivity.class, null);
        // The total reading 99 shows the default tier has loaded before the name is typed.
        waitForText((TextView) customize.findViewById(R.id.customize_sum), "99");
        type(customize, R.id.customize_name, "张三");
        click(customize, R.id.customize_pay);
        assertEquals(LoginActivity.class.getName(), shadowOf(customize).getNextStartedActivity().getComponent().getClassName());
    }

    /** Plays Alipay answering that the order was paid; set only by this test. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            // Status 9000 is what the screen treats as paid, shown by the success toast in the
            // test that uses this shadow; the order info is echoed back inside result.
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
    }

    /**
     * instrumentedPackages has Robolectric instrument the Alipay SDK classes, which lets the
     * PayTask shadow replace their pay method.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayOrderSaysSo() throws Exception {
        loginNewUser();
        PayActivity pay = start(PayActivity.class, payIntent("3", "行书签名", "99"));
        type(pay, R.id.pay_name, "李四");
        click(pay, R.id.pay_zhifubao);
        pay(pay);
        waitForToast("支付成功，24小时内完成上传，在【我的签名】里查收");
    }

    @Test
    public void customizedOrderUsesTheChosenTierAndDesigner() throws Exception {
        String user = loginNewUser();
        CustomizeActivity customize = start(CustomizeActivity.class, null);
        TextView sum = customize.findViewById(R.id.customize_sum);
        waitForText(sum, "99");
        waitForText((TextView) customize.findViewById(R.id.zhuanjia), "王明远");
        // Choosing the first tier changes the total from 99 to 30.
        click(customize, R.id.design_ll1);
        assertEquals("30", sum.getText().toString());
        type(customize, R.id.customize_name, "王五");
        click(customize, R.id.customize_pay);
        // Customized orders are stored under font type 3; the wait lasts until exactly one
        // appears.
        waitFor(() -> orders(user, "3").length() == 1);
        JSONObject order = lastOrder(user, "3");
        assertEquals("定制一档", order.getString("font"));
        assertEquals("微信", order.getString("pay_name"));
        // The chosen tier shows in the order's font name and in its update count. No font type 2
        // order is created.
        assertEquals("1", order.getString("update_number"));
        assertEquals(0, orders(user, "2").length());
    }

    @Test
    public void fancyCheckoutAddsTheArtCourseToTheTotal() throws Exception {
        String user = loginNewUser();
        FancyActivity fancy = start(FancyActivity.class, new Intent().putExtra("font", "商务签名")
                .putExtra("font_id", "11").putExtra("imgId", "Uploads/pic/small_11.png").putExtra("price", "158"));
        TextView sum = fancy.findViewById(R.id.fancy_sum);
        // The art course is included at first: 166 = 158 + 8. Tapping it removes the 8, leaving
        // the design price of 158.
        assertEquals("166", sum.getText().toString());
        click(fancy, R.id.fancy_artCourse);
        assertEquals("158", sum.getText().toString());
        type(fancy, R.id.fancy_name, "赵六");
        click(fancy, R.id.fancy_pay);
        waitFor(() -> orders(user, "2").length() == 1);
        JSONObject order = lastOrder(user, "2");
        assertEquals("158.0", order.getString("pay_money"));
        // is_flash "2" is what this order stores with the course left out.
        assertEquals("2", order.getString("is_flash"));
        assertFalse(order.getString("target_date").isEmpty());
        // getString throws if the key is missing, so this line really checks that the order
        // carries an Alipay number.
        assertNotNull(order.getString("out_alipay_no"));
    }
}
