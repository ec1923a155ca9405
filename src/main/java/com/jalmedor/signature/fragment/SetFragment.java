/*
 * Runs a settings screen whose rows open the version, FAQ and about screens, or the password
 * change screen when a user id is stored. The clear-cache row asks for confirmation in an
 * AlertDialog, then deletes everything inside the app's cache directory. The logout button blanks
 * the stored user id and phone number, shows a toast and starts MainActivity. The preferences
 * object is obtained in onCreateView, after initView has wired the listeners, and onClick reads it
 * only at tap time.
 */
package com.jalmedor.signature.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmedor.signature.R;
import com.jalmedor.signature.activity.AboutWeActivity;
import com.jalmedor.signature.activity.FAQActivity;
import com.jalmedor.signature.activity.MainActivity;
import com.jalmedor.signature.activity.ModifyPasswordActivity;
import com.jalmedor.signature.activity.VersionUpActivity;
import com.jalmedor.signature.utils.SpUtils;

import java.io.File;

public class SetFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * These rows and the button all route taps to this fragment's onClick.
     */
    private LinearLayout qingchu, banben, xiugai, changjian, guanyu;
    private Button clost;
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.set_fragment, container, false);
        initView();
        sp = getActivity().getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
        return view;
    }

    private void initView() {
        // The version row is bound to the view id benben, which is the id the switch in onClick
        // matches.
        banben = view.findViewById(R.id.benben);
        qingchu = view.findViewById(R.id.qingchu);
        xiugai = view.findViewById(R.id.xiugai);
        changjian = view.findViewById(R.id.changjian);
        guanyu = view.findViewById(R.id.guanyu);
        clost = view.findViewById(R.id.clost);
        clost.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        changjian.setOnClickListener(this);
        xiugai.setOnClickListener(this);
        qingchu.setOnClickListener(this);
        banben.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiugai:
                // Read at tap time, so a logout performed elsewhere is reflected without reopening
                // this screen.
                String userId = sp.getString(SpUtils.USER_ID, "");
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getContext(), ModifyPasswordActivity.class);
                    startActivity(intent);
                } else {
                    // With no stored id, the password screen is not opened, and a toast asks the
                    // user to log in.
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.benben:
                Intent intent3 = new Intent(getContext(), VersionUpActivity.class);
                startActivity(intent3);
                break;
            case R.id.qingchu:
                setDialog();
                break;
            case R.id.changjian:
                Intent intent1 = new Intent(getContext(), FAQActivity.class);
                startActivity(intent1);
                break;
            case R.id.guanyu:
                Intent intent = new Intent(getContext(), AboutWeActivity.class);
                startActivity(intent);
                break;
            case R.id.clost:
                // These are two separate edits, each committed synchronously. USER_NAME and other
                // keys are left as they were.
                sp.edit().putString(SpUtils.USER_ID, "").commit();
                sp.edit().putString(SpUtils.PHONE_NUMBER, "").commit();
                Toast.makeText(getActivity(),"当前账号已经退出",Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(getActivity(), MainActivity.class);
                startActivity(intent2);
                // getString reads the in-memory values that the commits above just set, so this
                // finds "" and shows the not-logged-in toast right after the logout toast.
                if (TextUtils.isEmpty(sp.getString(SpUtils.USER_ID, ""))) {
                    Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void setDialog() {
        // A null listener on the cancel button means tapping it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("确定清除本地缓存吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes what is in the app's cache directory, sub-folders included, then shows the toast.
                deleteContents(getActivity().getCacheDir());
                Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * Works depth-first, emptying each subdirectory before deleting it. The directory passed in is
     * emptied but not itself deleted. listFiles returns null for a non-directory or an I/O error,
     * and that case is skipped. The boolean results of delete are not checked, so files that
     * cannot be removed are passed over without notice.
     */
    private void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                // For a directory this runs after the recursive call has emptied it, because
                // File.delete removes only empty directories.
                file.delete();
            }
        }
    }

}
