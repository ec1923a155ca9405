package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jalmedor.signature.activity.BindPhoneActivity;
import com.jalmedor.signature.activity.FindPasswordActivity;
import com.jalmedor.signature.activity.LoginActivity;
import com.jalmedor.signature.activity.ModifyPasswordActivity;
import com.jalmedor.signature.activity.RegActivity;
import com.jalmedor.signature.service.MyPhoneAreaService;
import com.jalmedor.signature.utils.SpUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 9-16: register, phone login, QQ and WeChat login, city for login, find, bind and change password. */
public class AccountTest extends AppTest {

    private static boolean canLogin(String phone, String pwd) throws Exception {
        return backend("AppLogin/ULogin", "login_type", "1", "phe", phone, "pwd", pwd).getInt("code") == 200;
    }

    @Test
    public void registerStoresTheUserOnTheBackend() throws Exception {
        String phone = newPhone();
        RegActivity reg = start(RegActivity.class, new Intent().putExtra("phone", phone));
        type(reg, R.id.reg_password, "secret1");
        click(reg, R.id.reg_loginsuccess);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals(phone, sp().getString(SpUtils.USER_NAMEs, ""));
        assertTrue(canLogin(phone, "secret1"));
        click(start(RegActivity.class, new Intent().putExtra("phone", phone)), R.id.reg_loginsuccess);
        waitForToast("密码格式不正确");
    }

    @Test
    public void phoneLoginStoresTheUserAndAnUnregisteredNumberOpensRegistration() throws Exception {
        String phone = newPhone();
        backend("Register/UserRegister", "reg_type", "1", "phe", phone, "pwd", "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals(phone, sp().getString(SpUtils.PHONE_NUMBER, ""));
        assertEquals(backend("AppLogin/ULogin", "login_type", "1", "phe", phone, "pwd", "secret1")
                .getJSONObject("info").getString("user_id"), sp().getString(SpUtils.USER_ID, ""));

        String stranger = newPhone();
        login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, stranger);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_login);
        Intent reg = waitForStart(login);
        assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals(stranger, reg.getStringExtra("phone"));
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeAnyRequest() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, "2380000000");
        click(login, R.id.login_login);
        assertEquals("手机号格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, newPhone());
        type(login, R.id.login_password, "12345");
        click(login, R.id.login_login);
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "12345678901234567890123456789012");
        click(login, R.id.login_login);
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());

        RegActivity reg = start(RegActivity.class, new Intent().putExtra("phone", "1380000000"));
        type(reg, R.id.reg_password, "secret1");
        click(reg, R.id.reg_loginsuccess);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginSignsInWithTheQqAnswer() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        View loading = login.findViewById(R.id.ll_loding);
        click(login, R.id.login_QQ);
        ShadowActivity.IntentForResult qq = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_LOGIN, qq.requestCode);
        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, loading.getVisibility());
        click(login, R.id.login_QQ);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"\",\"access_token\":\"t\",\"expires_in\":\"1\"}"));
        waitForToast("第三方账号为空");
        assertEquals(View.GONE, loading.getVisibility());

        click(login, R.id.login_QQ);
        qq = shadowOf(login).getNextStartedActivityForResult();
        String openid = "qq" + newPhone();
        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"" + openid + "\",\"access_token\":\"t\",\"expires_in\":\"7776000\",\"nickname\":\"小明\",\"gender\":\"男\"}"));
        waitFor(login::isFinishing);
        assertEquals("小明", sp().getString(SpUtils.USER_NAME, ""));
        assertEquals(backend("AppLogin/ULogin", "login_type", "3", "third_name", "小明", "third_num", openid)
                .getJSONObject("info").getString("user_id"), sp().getString(SpUtils.USER_ID, ""));
    }

    @Test
    public void weChatLoginSaysWeChatIsMissing() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_wx);
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Plays the device's geocoder: every fix lies in one street of Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("深圳市");
            a.setSubLocality("南山区");
            a.setThoroughfare("科技园路");
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void loginBindsTheAreaServiceAndKnowsTheCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyPhoneAreaService service = Robolectric.setupService(MyPhoneAreaService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyPhoneAreaService.class), service.onBind(null));
        LoginActivity.citys = null;
        start(LoginActivity.class, null);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        waitFor(() -> LoginActivity.citys != null);
        assertEquals("深圳市南山区科技园路", LoginActivity.citys);
    }

    @Test
    public void findPasswordSetsANewPassword() throws Exception {
        String phone = newPhone();
        backend("Register/UserRegister", "reg_type", "1", "phe", phone, "pwd", "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_forget);
        FindPasswordActivity find = start(FindPasswordActivity.class, waitForStart(login));
        type(find, R.id.find_phone, phone);
        type(find, R.id.find_password, "newpass1");
        click(find, R.id.find_sure);
        waitForToast("密码已重置");
        assertTrue(find.isFinishing());
        assertTrue(canLogin(phone, "newpass1"));
    }

    @Test
    public void bindPhoneBindsTheNumberToTheUser() throws Exception {
        loginNewUser();
        String phone = newPhone();
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        type(bind, R.id.bind_phone, phone);
        click(bind, R.id.bind_done);
        waitForToast("绑定成功");
        assertEquals(phone, sp().getString(SpUtils.PHONE_NUMBER, ""));
        assertTrue(canLogin(phone, "secret1"));

        type(bind, R.id.bind_phone, "138");
        click(bind, R.id.bind_done);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        sp().edit().putString(SpUtils.USER_ID, "").commit();
        click(bind, R.id.bind_done);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        loginNewUser();
        String phone = sp().getString(SpUtils.PHONE_NUMBER, "");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, null);
        click(modify, R.id.fork);
        assertEquals(View.GONE, modify.findViewById(R.id.ralative_modify).getVisibility());
        type(modify, R.id.original_password, "wrong00");
        type(modify, R.id.new_password, "newpass1");
        type(modify, R.id.new_password1, "newpass1");
        click(modify, R.id.modify_sure);
        waitForToast("原密码错误");
        type(modify, R.id.original_password, "secret1");
        click(modify, R.id.modify_sure);
        waitForToast("密码修改成功");
        assertTrue(canLogin(phone, "newpass1"));

        sp().edit().putString(SpUtils.USER_ID, "").commit();
        click(modify, R.id.modify_sure);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }
}
