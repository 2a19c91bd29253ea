/*
 * Edits the nickname on a dialog-style screen that is opened with the current name in the
 * "nickName" extra. On save, blank or over-long input is rejected with a toast. If the input
 * matches the original name, exactly or apart from surrounding spaces, the text is written
 * straight into the static nickname views of PersonalInfoEditActivity, PersonalCenterActivity and
 * PersonalFragment, and the screen closes with no request. Any other name goes to updateNickName,
 * which posts it to the server with ModifyNickNameResponseHandler. The field nickName keeps the
 * name the screen was opened with, so saveNickName can compare against it.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.PersonalFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * Handles modification of user nick name.
 */
public class ModifyNickNameActivity extends BaseActivity implements
        View.OnClickListener {

    EditText nickNameInput;
    String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        // Any exception while reading the extras or binding the views is only logged, which leaves
        // the screen open with whatever was set before the failure.
        try {
	        TextView cancel = (TextView) findViewById(R.id.cancel_dialog_text);
	        TextView save = (TextView) findViewById(R.id.save_dialog_text);
	        cancel.setOnClickListener(this);
	        save.setOnClickListener(this);
	        nickNameInput = (EditText) findViewById(R.id.nickname_input);
	        Bundle extras = getIntent().getExtras();
	        nickName = extras.getString("nickName");
	        nickNameInput.setText(extras.getString("nickName"));
	        CharSequence text = nickNameInput.getText();
	        if (text != null) {
	            // Moves the cursor to the end of the prefilled name so that typing adds to it.
	            Selection.setSelection((Spannable) text, text.length());
	        }
        }catch(Exception e) {
        	e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        	case R.id.cancel_dialog_text:
        		exitAnimation(R.anim.out_to_bottom);
        		break;
            case R.id.save_dialog_text:
            	saveNickName();
                break;
        }
    }
    
    private void saveNickName() {
    	
        // Both limits use the trimmed length: "  abc  " counts as 3, and a name of 11 non-space
        // characters gets the length toast.
        if (nickNameInput.getText().toString().trim().length() == 0) {
            AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.empty_nickname), res);
        }else if(nickNameInput.getText().toString().trim().length() > 10) {
        	AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.nickname_string_length), res);
        }else {
        	// No request is sent when the name is unchanged. The three static views are still
        	// rewritten with the input exactly as typed.
        	if(nickName.equals(nickNameInput.getText().toString())) {
        		nickName = nickNameInput.getText().toString();
				PersonalInfoEditActivity.nickNameText.setText(nickName);
				PersonalCenterActivity.nicknameView.setText(nickName);
				PersonalFragment.nicknameView.setText(nickName);
        		exitAnimation(R.anim.out_to_bottom);
        	}else if(nickName.trim().equals(nickNameInput.getText().toString().trim())){
        		nickName = nickNameInput.getText().toString();
				PersonalInfoEditActivity.nickNameText.setText(nickName);
				PersonalCenterActivity.nicknameView.setText(nickName);
				PersonalFragment.nicknameView.setText(nickName);
        		exitAnimation(R.anim.out_to_bottom);
        	}else {
	            // The dialog shown here is closed by updateNickName only when the request cannot
	            // be built or sent.
	            showLoadingDialog(res.getString(R.string.loading_content));
	            updateNickName(nickNameInput.getText().toString());
        	}
        }
    }
    private void updateNickName(final String nickName) {
        try {
        	RequestParams params = AppUtils.buildSignedParams();
            params.put("nickname", nickName);
            params.put("sessionid", LoadApp.getSessionId());
            // The submitted name is passed to the handler together with the activity.
            HttpClient.post(ApiUrls.MODIFY_NICKNAME_URL, params, new ModifyNickNameResponseHandler(this, nickName));
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }
}
