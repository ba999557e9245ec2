package unnamed;

/**
 * Shared tables; the entries of each group line up by index.
 */
public interface Constants {
  int[] colors = {
      16711422, 16683620, 11075172,
      6614782, 16710546
  };
  byte[] menuActions = {
      0, 1, 2,
      3, 4
  };
  String[][] buttonFonts = { {
      "/fonts/middle.bmf", "/fonts/middle.bmf", "/fonts/middle.bmf",
      "/fonts/middle.bmf", "/fonts/middle.bmf"},
      {"/fonts/middle.bmf", "/fonts/middle.bmf",
       "/fonts/middle.bmf", "/fonts/middle.bmf",
       "/fonts/middle.bmf"}
  };
  int[] buttonTextIds = {3, 0, 92, 93, 94};
  int[] optionColors = {
      11075172, 6614782, 16710546,
      16223742, 11455230
  };
  byte[] optionActions = {
      17, 6, 7,
      16, 9
  };
  int[] optionTextIds = {
      -1, -1, -1,
      8, 9
  };
  byte[] aboutActions = {26, 34, 33};
  byte[] languageActions = {28, 27};
  int[] languageTextIds = {0x60, 0x61};
  int[] smallButtonTextIds = {17, 18, 0x66};
  byte[] pauseActions = {10, 1, 11, 23};
  byte[] menuItems = {10, 11, 12};
  int[] scores = {1000, 5000, 7000, 8000, 10000};
  /**
   * maxCharges, pieceCharges and lineCharges have one entry or row per ability type (0–6);
   * AbilityBar indexes them with abilityType.
   */
  int[] maxCharges = {100, 100, 100, 100, 100, 100, 100};
  int[] pieceCharges = {10, 10, 10, 10, 10, 10, 10};
  /**
   * Columns are picked by the lines cleared less one in AbilityBar.chargeForLines, so at most
   * five lines at once.
   */
  int[][] lineCharges = {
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
  int[][] levelTable = initLevelTable();

  static int[][] initLevelTable() {
    return new int[][] {
      {0,1200,1,0,0},
      {0,2000,0,0,0},
      {1,2,3,0,0},
      {1,2,4,0,0},
      {0,2500,4,1,2}
    };
  }
}
