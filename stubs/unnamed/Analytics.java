package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the analytics service: it logs each session call and sends nothing.
 */
public final class Analytics {
  private static String apiKey;

  public static void startSession(MIDlet midlet, String key) {
    apiKey = key;
    System.out.println("Analytics: session started for " + midlet.getClass().getName() + " with key " + key);
  }

  public static void onPause() {
    System.out.println("Analytics: pause (key " + apiKey + ")");
  }

  public static void endSession() {
    System.out.println("Analytics: session ended (key " + apiKey + ")");
  }
}
