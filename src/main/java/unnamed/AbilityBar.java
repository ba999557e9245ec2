/*
 * Tracks how charged the current ability is and draws that charge as a partly filled bar, with the
 * ability's name, in the side panel above the playing field. setAbility chooses the type and
 * clears the charge. chargeForPiece and chargeForLines add amounts from the Constants tables, and
 * addCharge caps the charge at the type's maximum and works out the fill width from it. At the
 * maximum the bar is charged, and paint draws an arrow in each corner of the panel; update flips
 * blinkPhase each tick so the arrows shift by one pixel. A tap inside the panel, or a key code
 * with bit 0x4000 set, dispatches action 15; saveState and restoreState keep one copy of the
 * charge and fill.
 */
package unnamed;

import app.lorratix.ActionHandler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AbilityBar extends LayoutConstants implements Updatable, Drawable, Navigator {
  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static AbilityBar instance;

  public static AbilityBar getInstance() {
    if (instance == null) {
      instance = new AbilityBar();
    }
    return instance;
  }

  private Image barImage;
  private Sprite arrowSprite;
  public boolean active;
  private boolean charged;
  private int chargeValue;
  /**
   * Copy of chargeValue taken by saveState; setAbility and reset leave it as it is.
   */
  private int savedCharge;
  /**
   * When set from outside, the next paint rebuilds the label and clears the flag.
   */
  public boolean needsRebuild;
  private TextImage label;
  private int labelX;
  private int labelY;
  /**
   * Pixel width of the bar image drawn by paint, from 0 up to abilityFillWidth.
   */
  private int fillWidth;
  private int savedFill;
  private int abilityType;
  /**
   * Either 0 or 1; it pulls every corner arrow one pixel inwards on alternate ticks.
   */
  private int blinkPhase;

  private AbilityBar() {
    this.barImage = ImageLoader.load("/ability_bar.png");
    this.arrowSprite = new Sprite(ImageLoader.load("/ability_arrow.png"));
    // With the reference pixel at the centre, setTransform flips or turns the arrow about its
    // middle, so the four corner copies in paint come from one image.
    this.arrowSprite.defineReferencePixel(this.arrowSprite.getWidth() >> 1,
                                          this.arrowSprite.getHeight() >> 1);
    setVisible(true);
  }

  /**
   * The label is rebuilt first because its text depends on the type; savedCharge and savedFill are
   * not touched.
   */
  public final void setAbility(int type) {
    this.abilityType = type;
    buildLabel();
    this.charged = false;
    this.chargeValue = 0;
    this.fillWidth = 0;
  }

  private void buildLabel() {
    // The text id is 33 plus the type, so each ability type shows its own string.
    this.label = BitmapFont.getTintedFont("/fonts/small.bmf", 10026670, true).createText(Text.getText(33 + abilityType));
    this.label.layout(sidePanelWidth, sidePanelWidth, 0, 1);
    // labelX is the centre of the panel; labelY centres the label between 0 and fieldTop. For
    // example, fieldTop 40 and a label height of 10 give 15.
    this.labelX = sidePanelX + (sidePanelWidth >> 1);
    this.labelY = ((fieldTop - this.label.getHeight()) >> 1);
  }

  public final void paint(Graphics g) {
    // A type of -1 draws nothing, and the label is not rebuilt either.
    if (abilityType == -1) {
      return;
    }
    if (this.needsRebuild) {
      this.needsRebuild = false;
      buildLabel();
    }
    // Clips to the panel band above the field, so the bar, label and arrows stay inside it.
    g.setClip(sidePanelX, 0, sidePanelWidth, fieldTop);
    // fill part of the bar according to the current charge
    g.drawRegion(this.barImage,
                 0,
                 0,
                 this.fillWidth,
                 this.barImage.getHeight(),
                 0,
                 abilityFillX,
                 abilityFillY,
                 Graphics.TOP | Graphics.LEFT);
    // The label is created and laid out again on every paint, in the same way as buildLabel, and
    // then drawn at the position that buildLabel stored.
    this.label = BitmapFont.getTintedFont("/fonts/small.bmf", 10026670, true).createText(Text.getText(33 + abilityType));
    this.label.layout(sidePanelWidth, sidePanelWidth, 0, 1);
    this.label.draw(this.labelX, this.labelY, g);
    if (charged) {
      // Worked example: sidePanelX 100, abilityArrowInset 2 and blinkPhase 1 give leftX 103.
      // rightX is measured back from the panel's right edge by the arrow's width.
      int leftX = sidePanelX + abilityArrowInset + blinkPhase;
      int rightX = sidePanelX + sidePanelWidth - arrowSprite
                   .getWidth() - abilityArrowInset - blinkPhase;
      int topY = abilityArrowInset + blinkPhase + 1;
      int bottomY = fieldTop - arrowSprite
                    .getHeight() - abilityArrowInset - blinkPhase + 1;
      // The four transforms turn the arrow to suit each corner: unchanged at top left, mirrored at
      // top right, turned 180 degrees at bottom right, and mirrored then turned at bottom left.
      this.arrowSprite.setTransform(Sprite.TRANS_NONE);
      this.arrowSprite.setPosition(leftX, topY);
      this.arrowSprite.paint(g);
      this.arrowSprite.setTransform(Sprite.TRANS_MIRROR);
      this.arrowSprite.setPosition(rightX, topY);
      this.arrowSprite.paint(g);
      this.arrowSprite.setTransform(Sprite.TRANS_ROT180);
      this.arrowSprite.setPosition(rightX, bottomY);
      this.arrowSprite.paint(g);
      this.arrowSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
      this.arrowSprite.setPosition(leftX, bottomY);
      this.arrowSprite.paint(g);
    }
  }

  /**
   * Returns the amount added, not the capped total. A charge of 95 plus 10 ends at 100, but the
   * method still returns 10.
   */
  public final int chargeForPiece() {
    addCharge(Constants.pieceCharges[this.abilityType]);
    return Constants.pieceCharges[this.abilityType];
  }

  /**
   * lineIndex picks a column from 0 to 4 of the row for this ability type. The tables are indexed
   * by abilityType, so the type must be 0–6 here.
   */
  public final int chargeForLines(int lineIndex) {
    addCharge(Constants.lineCharges[this.abilityType][lineIndex]);
    return Constants.lineCharges[this.abilityType][lineIndex];
  }

  private void addCharge(int amount) {
    this.chargeValue += amount;
    // Caps the charge at the maximum for this type, so any overflow beyond it is lost.
    this.chargeValue = this.chargeValue > Constants.maxCharges[this.abilityType] ? Constants.maxCharges[this.abilityType]
        : this.chargeValue;
    // Only an exact maximum fills the whole bar and sets charged; nothing in addCharge clears
    // charged again.
    if (this.chargeValue == Constants.maxCharges[this.abilityType]) {
      this.fillWidth = abilityFillWidth;
      this.charged = true;
    } else {
      // The fill is proportional. With abilityFillWidth 88 and max 100, a charge of 30 gives 26
      // pixels; integer division rounds down.
      this.fillWidth = (abilityFillWidth * this.chargeValue / Constants.maxCharges[this.abilityType]);
    }
  }

  /**
   * Clears the charge but keeps the type and the label.
   */
  public final void reset() {
    this.charged = false;
    this.chargeValue = 0;
    this.fillWidth = 0;
  }

  public final void update() {
    this.blinkPhase = this.blinkPhase == 0 ? 1 : 0;
  }

  public final void pointerPressed(int pointerX, int pointerY) {
    // The comparisons are strict, so a tap exactly on the panel's edge does not count.
    boolean hit = (pointerX > sidePanelX) && (pointerX < sidePanelX + sidePanelWidth) &&
                  (pointerY > 0) && (pointerY < fieldTop);
    if (hit) {
      ActionHandler.dispatch((byte) 15);
    }
  }

  public final void pointerReleased(int pointerX, int pointerY) {
  }

  public final void pointerDragged(int pointerX, int pointerY) {
  }

  public final void handleKey(int keyCode, int action) {
    // The test is on keyCode, not on action; any key without bit 0x4000 does nothing.
    if ((keyCode & 0x4000) == 0) {
      return;
    }
    ActionHandler.dispatch((byte) 15);
  }

  public final boolean isEnabled() {
    // The ability can be used only while the bar is both active and fully charged.
    return (this.active) && (this.charged);
  }

  /**
   * Only the charge and fill width are saved; restoring sets the charged flag from the charge.
   */
  public final void saveState() {
    this.savedCharge = this.chargeValue;
    this.savedFill = this.fillWidth;
  }

  public final void restoreState() {
    this.chargeValue = this.savedCharge;
    this.fillWidth = this.savedFill;
    this.charged = this.chargeValue == Constants.maxCharges[this.abilityType];
  }
}
