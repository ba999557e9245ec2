/*
 * A panel that slides sideways by WinAnimation's offset. It draws the shared window frame, a
 * PlayButton with action 21, a title for the level, and an arrow that moves diagonally with
 * Toggle's state. setLevel builds the title image, which paint measures, so it must be called
 * before painting. WinAnimation sets active false while the panel slides and true once it has
 * arrived. Pointer and key input all go to the slider.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NextPanel extends LayoutConstants implements Drawable, Navigator {
  private static NextPanel instance;
  public boolean active;
  private Image titleImage;
  private PlayButton slider;
  private Sprite arrowSprite;

  public static NextPanel getInstance() {
    if (instance == null) {
      instance = new NextPanel();
    }
    return instance;
  }

  private NextPanel() {
    this.slider = new PlayButton((byte) 21);
    this.slider.selected = true;
    // This loads the same arrow file as AbilityBar, but with 0xFFFFFF passed as well.
    this.arrowSprite = new Sprite(ImageLoader.load(
        "/ability_arrow.png",
        0xFFFFFF
    ));
    setVisible(true);
  }

  public final void setLevel(int level) {
    // Text ids step by two per level; for example, level 3 uses text 70.
    String title = Text.getText(64 + (level << 1));
    this.titleImage = TextImage.create(
        title,
        "/fonts/middle.bmf",
        0xFFFFFF,
        buttonWidth,
        boardPanelRect[3],
        screenCenterX,
        boardPanelRect[1]
    );
  }

  public final void paint(Graphics g) {
    int offset = WinAnimation.getInstance().offset;
    WindowFrame.getInstance().setFrame(
        menuTop,
        menuBottom,
        offset);
    WindowFrame.getInstance().paint(g);
    this.slider.offsetX = offset;
    this.slider.paint(g);
    // center the title vertically inside the panel
    int titleY = boardPanelRect[1] +
                 ((boardPanelRect[3] -
                   this.titleImage.getHeight()) >>
                  1);
    // The clip is centred on screenCenterX plus the offset, which matches the HCENTER anchor used
    // below.
    g.setClip(
        screenCenterX - (this.titleImage.getWidth() >> 1) + offset,
        titleY,
        this.titleImage.getWidth(),
        this.titleImage.getHeight()
    );
    g.drawImage(
        this.titleImage,
        screenCenterX + offset,
        titleY,
        Graphics.HCENTER | Graphics.TOP
    );
    // Toggle's state moves the clip right and up by the same amount as the sprite, so the arrow
    // moves diagonally without being cut off.
    g.setClip(
        abilityArrowX +
        offset +
        Toggle.getInstance().state,
        abilityArrowY -
        Toggle.getInstance().state,
        abilityArrowWidth,
        abilityArrowHeight
    );
    // The transform is set on every paint because the sprite is always drawn turned this way.
    this.arrowSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
    this.arrowSprite.setPosition(abilityArrowX +
                                 offset +
                                 Toggle.getInstance().state,
                                 abilityArrowY -
                                 Toggle.getInstance().state
    );
    this.arrowSprite.paint(g);
  }

  public final void handleKey(int keyCode, int action) {
    this.slider.handleKey(
        keyCode,
        action
    );
  }

  /**
   * Controlled by WinAnimation, not by the slider.
   */
  public final boolean isEnabled() { return this.active; }
  public final void pointerPressed(int x, int y) {
    this.slider.pointerPressed(x, y);
  }
  public final void pointerDragged(int x, int y) {
    this.slider.pointerDragged(x, y);
  }
  public final void pointerReleased(int x, int y) {
    this.slider.pointerReleased(x, y);
  }
}
