package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the operator's SMS gateway behind "sms://" (it comes before MicroEmulator's empty
 * placeholder on the class path): send prints the address and the text it was given, and refuses
 * a message without a number. Billing answers unpaid, so no message, and no activation key, ever
 * comes back.
 */
public class Connection implements MessageConnection, ClosedConnection {
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages are sent: " + type);
		}
		Text message = new Text();
		message.address = address;
		return message;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	/**
	 * Throws at once; the JSR 120 call blocks until a message arrives.
	 */
	public Message receive() throws IOException, InterruptedIOException {
		throw new InterruptedIOException("no message comes back from " + address);
	}

	public void send(Message message) throws IOException, InterruptedIOException {
		String to = message.getAddress();
		if (to == null || to.length() <= "sms://".length()) {
			throw new IOException("no number to send to: " + to);
		}
		System.out.println("SMS gateway: to " + message.getAddress() + " text " + ((TextMessage) message).getPayloadText());
	}

	/**
	 * Ignores the listener; JSR 120 registers it.
	 */
	public void setMessageListener(MessageListener listener) throws IOException {
	}

	public void close() throws IOException {
	}

	static final class Text implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
