package unnamed;

/**
 * One country line of reg.txt.
 */
final class RegEntry {
   String name, id, prefix1, prefix2, number1, number2, cost1, cost2, coinQuantity;
   long crcStored;
}
