package unnamed;

/**
 * Shared tables; the entries of each group line up by index.
 */
public interface Constants {
  int[] colors = {
      16711422, 16683620, 11075172,
      6614782, 16710546
  };
  byte[] indices = {
      0, 1, 2,
      3, 4
  };
  String[][] fontPaths = { {
      "/fonts/middle.bmf", "/fonts/middle.bmf", "/fonts/middle.bmf",
      "/fonts/middle.bmf", "/fonts/middle.bmf"},
      {"/fonts/middle.bmf", "/fonts/middle.bmf",
       "/fonts/middle.bmf", "/fonts/middle.bmf",
       "/fonts/middle.bmf"}
  };
  int[] rowIds = {3, 0, 92, 93, 94};
  int[] altColors = {
      11075172, 6614782, 16710546,
      16223742, 11455230
  };
  byte[] keys = {
      17, 6, 7,
      16, 9
  };
  int[] offsets = {
      -1, -1, -1,
      8, 9
  };
  byte[] typeCodes = {26, 34, 33};
  byte[] pairCodes = {28, 27};
  int[] pairValues = {0x60, 0x61};
  int[] levelCodes = {17, 18, 0x66};
  byte[] flags = {10, 1, 11, 23};
  byte[] tierCodes = {10, 11, 12};
  int[] scores = {1000, 5000, 7000, 8000, 10000};
  /**
   * maxValues, costs and levelValues have one entry or row per ability type (0–6); AbilityBar
   * indexes them with abilityType.
   */
  int[] maxValues = {100, 100, 100, 100, 100, 100, 100};
  int[] costs = {10, 10, 10, 10, 10, 10, 10};
  /**
   * Columns are picked by the level offset in AbilityBar.spendLevelCost, so that offset must be
   * 0–4.
   */
  int[][] levelValues = {
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50},
      {10, 20, 30, 40, 50}
  };
  String[] fillPaths = {
      "/fill_1.png", "/fill_2.png", "/fill_3.png", "/fill_4.png"
  };
  int[][] nounSizes = initNounSizes();

  static int[][] initNounSizes() {
    return new int[][] {
      {0,1200,1,0,0},
      {0,2000,0,0,0},
      {1,2,3,0,0},
      {1,2,4,0,0},
      {0,2500,4,1,2}
    };
  }
}
