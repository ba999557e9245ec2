/*
 * Callback that reports whether an operation succeeded.
 */
package unnamed;

public interface InputCallback {
  void onResult(boolean success);
}
