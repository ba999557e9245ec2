/*
 * Sends one text message on its own thread. On first use it opens the SMS connection that
 * LicenseManager holds and shares. It then reports success or failure to the main menu callback.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * sms sender
 */
final class SmsSender extends Thread {

    private final String addr;
    private final String data;
    private final MainMenu callback;

    SmsSender(String addr, String data, MainMenu mainMenu) {
        this.addr = addr;
        this.data = data;
        this.callback = mainMenu;
    }

    public final void run() {

        // открываем соединение
        if (LicenseManager.getSmsConnection() == null) {
            try {
                // The connection is opened once and stored for reuse. If opening fails it stays
                // null, and the send below throws into the catch, which reports false.
                LicenseManager.setSmsConnection((MessageConnection) Connector.open("sms://" + addr));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Can't open messsage connection");
            }
        }

        try {
            String a = "sms://" + addr;
            System.out.println("addr : " + a);
            System.out.println("data : " + data);

            TextMessage msg = (TextMessage) LicenseManager.getSmsConnection().newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(a);
            msg.setPayloadText(data);

            LicenseManager.getSmsConnection().send(msg);
            System.out.println("Message was sended!");
            // The callback runs on this sender thread, not on the thread that started it.
            if (callback != null) {
                callback.showIntro(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Can't send sms");
            if (callback != null) {
                callback.showIntro(false);
            }
        }
    }

}
