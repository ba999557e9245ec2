package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;

/**
 * Menu screen that fills a host Menu with a title and one start button.
 */
public class MainMenu {
  private Menu host;

  public void showIntro(boolean sent) {
    // move the pointer off-screen
    EatAnimation.getInstance().setPosition(-1000, -1000);
    // The sent flag only chooses the title text; font, colour and position are the same in both
    // cases.
    if (sent) {
      host.setTitle(
          Text.getText(104),
          "/fonts/middle.bmf",
          0xFFFFFF,
          LayoutConstants.titleY
      );
    } else {
      host.setTitle(
          Text.getText(101),
          "/fonts/middle.bmf",
          0xFFFFFF,
          LayoutConstants.titleY
      );
    }
    SmallButton start = new SmallButton((byte) 10, 2);
    host.addItem(start);
    // Selecting the button right after adding it puts focus on start.
    host.selectItem(start);
  }

  MainMenu(Menu menu) {
    host = menu;
  }

  public MainMenu() {
  }

  public static String getDeviceAddress() throws BluetoothStateException {
    return LocalDevice.getLocalDevice().getBluetoothAddress();
  }
}
