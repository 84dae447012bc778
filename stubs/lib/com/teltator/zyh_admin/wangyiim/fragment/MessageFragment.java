// Stand-in for the NetEase IM UIKit's MessageFragment (the chat of one session): lists its messages and sends text through the SDK stand-in.
package com.teltator.zyh_admin.wangyiim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MessageFragment extends Fragment {
    /** Argument keys: the session id (account or team id) and its SessionTypeEnum. */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private TextView messageList;
    private EditText input;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString(EXTRA_ACCOUNT);
            if (args.getSerializable(EXTRA_TYPE) != null) {
                sessionType = (SessionTypeEnum) args.getSerializable(EXTRA_TYPE);
            }
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new TextView(getActivity());
        input = new EditText(getActivity());
        input.setHint("输入消息");
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text) && sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    input.setText("");
                }
            }
        });
        root.addView(messageList);
        root.addView(input);
        root.addView(send);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroyView();
    }

    /** Whether this message may be sent; subclasses refuse some. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                refresh();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return true;
    }

    private void refresh() {
        if (messageList == null || sessionId == null) {
            return;
        }
        MsgService service = NIMClient.getService(MsgService.class);
        service.clearUnreadCount(sessionId, sessionType);
        StringBuilder sb = new StringBuilder();
        for (IMMessage m : service.queryMessageList(sessionId, sessionType)) {
            sb.append(m.getFromAccount()).append(": ").append(m.getContent()).append('\n');
        }
        messageList.setText(sb.toString().trim());
    }
}
