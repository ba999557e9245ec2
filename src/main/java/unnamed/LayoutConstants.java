/*
 * Holds the layout of a 240 by 320 screen as public static fields, plus two settings flags, and is
 * the base class through which screen elements reach these values unqualified and declare paint.
 * The fields are mutable and shared by every subclass, so a write anywhere changes the layout
 * everywhere. Derived fields are computed once, in declaration order, when the class initialises.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class LayoutConstants extends BaseScreen implements Constants {
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   public static int logoTop = 90;
   public static int logoWidth = 70;
   public static int logoHeight = 70;
   public static int sideMargin = 14;
   public static int[] topButtonRect = {35, 29, 170, 40};
   public static int[] secondButtonRect = {35, 110, 170, 40};
   public static int[][] menuIconRects = {{33, 236, 50, 50}, {145, 262, 30, 22}, {175, 262, 30, 22}};
   public static int panelX = 14;
   public static int panelY = 9;
   public static int panelWidth = 212;
   public static int panelHeight = 301;
   public static int panelPadding = 20;
   public static int[][] gameButtonRects = {{60, 232, 50, 50}, {80, 50, 50, 50}, {160, 50, 50, 50}, {60, 120, 120, 40},
         {50, 174, 140, 40}};
   /**
    * The x here matches screenCenterX, 120.
    */
   public static int[] gameCenter = {120, 174};
   public static int listRowHeight = 30;
   public static int listRowGap = 10;
   public static int listX = 14;
   public static int listWidth = 212;
   public static int listVisibleRows = 5;
   public static int listMaxRows = 6;
   public static int buttonWidth = 170;
   public static int dialogTop = 59;
   public static int dialogBottom = 201;
   public static int dialogButtonWidth = 90;
   public static int[][] dialogButtonRects = {{70, 210, 60, 40}, {150, 210, 100, 40}};
   public static int scorePadding = 20;
   public static int scoreTop = 100;
   public static int scoreWidth = 108;
   public static int scoreBottom = 130;
   // each row is {centre x, top y, width, height}
   public static int[][] bottomRowRects = {{70, 290, 60, 40}, {150, 290, 100, 40}, {120, 290, 100, 40}};
   public static int columns = 10;
   public static int fieldWidth = 240;
   /**
    * Evaluates to 24. It divides the literal 240 by columns, so changing fieldWidth alone leaves
    * it as it is.
    */
   public static int cellSize = 240 / LayoutConstants.columns;
   public static int fieldLeft = 0;
   public static int fieldTop = 40;
   public static int fieldOffsetX = 0;
   public static int fieldOffsetY = 0;
   public static int fieldHeight = 144;
   public static int previewBoxSize = 38;
   public static int figureCount = 7;
   public static int previewCount = 3;
   private static int slotSize = 38;
   private static int slotSpacing = 48;
   public static int barHeight = 38;
   public static int barWidth = 142;
   public static int barX = 49;
   /**
    * 320 - 38 - 1 = 281. Static fields initialise top to bottom, so a derived field must stay
    * below the fields it reads, or it reads 0.
    */
   public static int barY = LayoutConstants.screenHeight - LayoutConstants.barHeight - 1;
   /**
    * 49 + (142 >> 1) = 49 + 71 = 120, the same value as screenCenterX.
    */
   public static int barCenterX = LayoutConstants.barX + (LayoutConstants.barWidth >> 1);
   public static int indicatorWidth = 52;
   /**
    * Four pixels above the bottom edge: 316.
    */
   public static int indicatorY = LayoutConstants.screenHeight - 4;
   public static int sidePanelHeight = 136;
   public static int sidePanelWidth = 94;
   public static int sidePanelRowHeight = 38;
   /**
    * 240 - 94 = 146. sidePanelInnerX below adds one more, giving 147.
    */
   public static int sidePanelX = LayoutConstants.screenWidth - LayoutConstants.sidePanelWidth;
   public static int sidePanelTop = 0;
   public static int sidePanelInnerWidth = 91;
   public static int sidePanelInnerX = LayoutConstants.sidePanelX + 1;
   public static int borderWidth = 1;
   public static int shadowOffset = 2;
   public static int pauseFrameTop = 40;
   public static int pauseFrameBottom = 239;
   public static int sliderY = 112;
   public static int sliderWidth = 236;
   public static int sliderKnobWidth = 16;
   public static int sliderKnobHeight = 22;
   public static int volumeY = 162;
   public static int volumeWidth = 64;
   public static int volumeStep = 12;
   public static int volumeHeight = 22;
   public static int[] pauseTitleRect = {35, 60, 170, 40};
   public static int[] pauseResumeRect = {95, 100, 50, 50};
   public static int[] pauseTextRect = {35, 152, 170, 82};
   public static int[] helpTextRect = {33, 72, 174, 133};
   public static int[] helpBackRect = {95, 206, 50, 50};
   public static int helpFrameTop = 40;
   public static int helpFrameBottom = 239;
   public static int[] confirmTextRect = {35, 70, 170, 70};
   public static int[] confirmLeftRect = {33, 206, 50, 50};
   public static int[] confirmYesRect = {63, 145, 50, 50};
   public static int[] confirmNoRect = {127, 145, 50, 50};
   public static int[] confirmRightRect = {157, 206, 50, 50};
   public static int controlTop = 40;
   public static int controlBottom = 239;
   public static int[] titleRect = {35, 60, 170, 80};
   public static int[] infoRect = {35, 100, 170, 100};
   public static int[] leftIconRect = {33, 206, 50, 50};
   public static int[] middleIconRect = {95, 206, 50, 50};
   public static int[] rightIconRect = {157, 206, 50, 50};
   public static int[] leftSoftKeyPos = {14, 288};
   public static int[] rightSoftKeyPos = {206, 288};
   /**
    * Equals columns, 10, copied at initialisation. Later writes to columns do not reach it.
    */
   public static int inset = LayoutConstants.columns;
   public static int topMargin = LayoutConstants.fieldTop;
   public static int boardWidth = LayoutConstants.fieldWidth;
   // panel frames take {top, height}
   public static int menuTop = LayoutConstants.helpFrameTop;
   public static int menuBottom = LayoutConstants.helpFrameBottom;
   public static int[] boardPanelRect = {35, 70, 170, 120};
   /**
    * Shares the array object with helpBackRect, so writing an element through either name changes
    * both.
    */
   public static int[] backIconRect = LayoutConstants.helpBackRect;
   // each row is {centre x, top y, width, height}
   public static int[][] confirmRects = {LayoutConstants.dialogButtonRects[0], LayoutConstants.dialogButtonRects[1], {120, 250, 100, 24}};
   // main menu top, in the trial and in the full version
   public static int menuTopTrial = 90;
   public static int menuTopFull = 90;
   // the piece selector: its width and the size of a preview cell
   public static int selectorWidth = 144;
   public static int previewCellSize = 7;
   public static int iconSize = 40;
   public static int lineHeight = 20;
   public static int tinyGap = 4;
   public static int titleY = 100;
   public static int wideSize = 100;
   // where the busy sign shows while a text message is sent
   public static int busySignX = 108;
   public static int busySignY = 150;
   // the ability bar: where its fill starts, the fill's full width and the arrows' inset
   public static int abilityFillX = 149;
   public static int abilityFillY = 3;
   public static int abilityFillWidth = 88;
   public static int abilityArrowInset = 1;
   // WindowFrame: the width of a corner where a narrow frame splits its top and bottom
   public static int cornerWidth = 20;
   // InfoPanel: title, goal and the arrow {x, y, width, height} pointing at the score line
   public static int[] newGameRect = LayoutConstants.titleRect;
   /**
    * newGameRect and helpRect alias the titleRect and infoRect arrays, which MainMenu2 reads for
    * the tops of its title and stats text.
    */
   public static int[] helpRect = LayoutConstants.infoRect;
   public static int infoArrowX = 110;
   public static int infoArrowY = 258;
   public static int infoArrowWidth = 20;
   public static int infoArrowHeight = 20;
   // NextPanel: the arrow {x, y, width, height} pointing at the ability bar
   public static int abilityArrowX = 196;
   public static int abilityArrowY = 44;
   public static int abilityArrowWidth = 20;
   public static int abilityArrowHeight = 20;
   // SoftKeyPanel: the title top
   public static int dialogTitleY = LayoutConstants.dialogTop + 20;
   /**
    * 240 >> 1 = 120. MainMenu2 builds and draws its title and stats text horizontally centred on
    * this value.
    */
   public static int screenCenterX = LayoutConstants.screenWidth >> 1;
   /**
    * Settings flags kept beside the layout so that every subclass reads the same value.
    */
   public static boolean soundEnabled = true;
   public static boolean vibrationEnabled = false;

   /**
    * Each concrete element draws itself here with the caller's Graphics. MainMenu2, MenuButton and
    * SmallButton set their own clip before drawing.
    */
   public abstract void paint(Graphics graphics);
}
