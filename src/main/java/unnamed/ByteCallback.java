/*
 * Callback that receives a chosen index as a byte.
 */
package unnamed;

public interface ByteCallback {
  void onSelect(byte index);
}
