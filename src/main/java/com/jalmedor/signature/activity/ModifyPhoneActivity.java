package com.jalmedor.signature.activity;

/**
 * 修改手机号：与绑定手机号相同的界面和请求
 */
public class ModifyPhoneActivity extends BindPhoneActivity {
}
