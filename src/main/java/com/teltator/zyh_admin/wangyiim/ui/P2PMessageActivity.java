/*
 * Opens a one-to-one chat: start packs the peer account into the intent, and onCreate reads it
 * back and passes it to showSession with a plain MessageFragment. showSession is shared with the
 * team screen. It resets the common header, titles it with the session id and makes its back
 * button finish the activity. It then installs the fragment with arguments built from the id and
 * session type.
 */
package com.teltator.zyh_admin.wangyiim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.wangyiim.fragment.MessageFragment;

/**
 * 单聊界面：标题为对方账号，下面是这个会话的消息
 */
public class P2PMessageActivity extends BaseActivity {

    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(MessageFragment.EXTRA_ACCOUNT, account);
        intent.putExtra("customization", customization);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        String account = getIntent().getStringExtra(MessageFragment.EXTRA_ACCOUNT);
        showSession(this, account, SessionTypeEnum.P2P, new MessageFragment());
    }

    /** Titles the screen with the session id and shows the session's fragment below. */
    static void showSession(final BaseActivity activity, String sessionId, SessionTypeEnum type, MessageFragment fragment) {
        PublicHeader header = (PublicHeader) activity.findViewById(R.id.public_header);
        header.reset();
        header.getTitleView().setText(sessionId);
        header.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // These keys are the ones MessageFragment.onCreateView reads; the session type is stored
        // as a Serializable enum.
        Bundle args = new Bundle();
        args.putString(MessageFragment.EXTRA_ACCOUNT, sessionId);
        args.putSerializable(MessageFragment.EXTRA_TYPE, type);
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so the fragment's view exists when
        // onCreate returns; replace removes any fragment already in the container.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, fragment).commitNow();
    }
}
