package com.lannelor.changda.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered by RegisterActivity for SMS_RECEIVED: hands the verification code found in the message to the listener.
 */
public class RegSMSBroadcastReceiver extends BroadcastReceiver {

	public interface MessageListener {
		void onReceived(String message);
	}

	private MessageListener mMessageListener;

	public RegSMSBroadcastReceiver() {
		super();
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || mMessageListener == null)
			return;
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null)
				body.append(message.getMessageBody());
		}
		// the code is the first run of 4 to 8 digits
		Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body);
		if (matcher.find())
			mMessageListener.onReceived(matcher.group());
	}
}
