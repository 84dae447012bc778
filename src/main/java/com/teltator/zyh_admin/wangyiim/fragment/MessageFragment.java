/*
 * Shows one IM session as a plain list of text rows and sends text or a picked location into it.
 * onCreateView reads the session id and type from the arguments and wires the send and location
 * buttons. It also registers an incoming-message observer, which onDestroyView removes again. Each
 * arrival, successful send or failed send rebuilds the list through refresh, which also clears the
 * session's unread count. Outgoing messages pass through sendMessage, whose isAllowSendMessage
 * hook lets a subclass veto a message before it reaches the SDK.
 */
package com.teltator.zyh_admin.wangyiim.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teltator.zyh_admin.R;

import java.util.List;

/**
 * 会话界面：一个会话的消息，发送文字和位置，点开收到的位置
 */
public class MessageFragment extends Fragment {
    /** Argument keys: the session id (account or team id) and its SessionTypeEnum. */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";

    /**
     * Set from the arguments in onCreateView; the type stays P2P when the arguments carry none.
     */
    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private LinearLayout messageList;

    /**
     * Any batch of received messages triggers a full reload. The batch itself is not inspected, so
     * messages for other sessions also refresh this one.
     */
    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Expects arguments to be set before the fragment is added, as
        // P2PMessageActivity.showSession does.
        sessionId = args.getString(EXTRA_ACCOUNT);
        if (args.getSerializable(EXTRA_TYPE) != null) {
            sessionType = (SessionTypeEnum) args.getSerializable(EXTRA_TYPE);
        }
        View root = inflater.inflate(R.layout.nim_message_fragment, container, false);
        messageList = root.findViewById(R.id.messageListView);
        final EditText input = root.findViewById(R.id.editTextMessage);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // The box is cleared only when the text was non-empty and sendMessage accepted the
                // message; a vetoed message stays in the box.
                if (!TextUtils.isEmpty(text) && sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                    input.setText("");
                }
            }
        });
        root.findViewById(R.id.actions_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider reports longitude first, while MessageBuilder takes latitude before
                // longitude, so the next call swaps the order.
                NimUIKit.getLocationProvider().requestLocation(getActivity(), new LocationProvider.Callback() {
                    @Override
                    public void onSuccess(double longitude, double latitude, String address) {
                        sendMessage(MessageBuilder.createLocationMessage(sessionId, sessionType, latitude, longitude, address));
                    }
                });
            }
        });
        // Passing true registers the observer and the false in onDestroyView unregisters it, so
        // the observer lives exactly as long as the view.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        // Loads the existing history at once, before any new message arrives.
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

    /**
     * Returns true as soon as the message is handed to the SDK, not when delivery succeeds;
     * failures show up later as a toast through onSendFailed. The false argument is the SDK's
     * resend flag.
     */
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
                onSendFailed();
            }

            @Override
            public void onException(Throwable exception) {
                onSendFailed();
            }
        });
        return true;
    }

    /**
     * getActivity is null once the fragment is detached, and then the toast is skipped. refresh is
     * still called, but it returns early in that state.
     */
    private void onSendFailed() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    /** One row a message, oldest first; a location row opens the map. */
    private void refresh() {
        // Callbacks can arrive before the view exists or after detachment; both guards turn such
        // calls into no-ops.
        if (messageList == null || getActivity() == null) {
            return;
        }
        MsgService service = NIMClient.getService(MsgService.class);
        // Showing the list counts as reading it, so every refresh sets the session's unread count
        // to zero.
        service.clearUnreadCount(sessionId, sessionType);
        // Rows are rebuilt from scratch each time, so their click listeners are recreated too.
        messageList.removeAllViews();
        for (IMMessage m : service.queryMessageList(sessionId, sessionType)) {
            TextView row = new TextView(getActivity());
            // A message without an attachment gives null here and is shown by its text content; a
            // location message shows its address after a fixed tag.
            final LocationAttachment place = m.getAttachment();
            row.setText(m.getFromAccount() + ": " + (place == null ? m.getContent() : "[位置] " + place.getAddress()));
            if (place != null) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes longitude and then latitude, the order openMap declares.
                        NimUIKit.getLocationProvider().openMap(getActivity(), place.getLongitude(), place.getLatitude(), place.getAddress());
                    }
                });
            }
            messageList.addView(row);
        }
    }
}
