/*
 * A panel that slides sideways by BonusAnimation's offset. It draws the shared window frame, a
 * PlayButton with action 20, a title line, a status line, and an arrow that moves with Toggle's
 * state. setLevelText and setStatusText build the two text images; paint reads their sizes, so
 * both must be called before the first paint. All pointer and key input goes to the slider. The
 * panel reports itself enabled through the public selected flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoPanel extends LayoutConstants implements Drawable, Navigator {
  private static InfoPanel instance;
  private PlayButton slider;
  private Image titleImage;
  private Image valueImage;
  private Image arrowImage;
  public boolean selected;

  public static InfoPanel getInstance() {
    if (instance == null) {
      instance = new InfoPanel();
    }
    return instance;
  }

  private InfoPanel() {
    // The slider is marked selected when built, and this class never clears it.
    this.slider = new PlayButton((byte) 20);
    this.slider.selected = true;
    this.arrowImage = ImageLoader.load("/info_arrow.png", 0xFFFFFF);
    setVisible(true);
  }

  public final void setLevelText(int level) {
    // The level number is appended directly to text 32, with no separator added.
    String title = Text.getText(32) + level;
    this.titleImage = TextImage.create(
        title,
        "/fonts/middle.bmf",
        0xFFFFFF,
        buttonWidth,
        screenCenterX,
        newGameRect[1]
    );
  }

  public final void setStatusText(int statusId) {
    // Status ids are offset by 47 into the text table; for example, statusId 2 shows text 49.
    String status = Text.getText(statusId + 47);
    this.valueImage = TextImage.create(
        status,
        "/fonts/middle.bmf",
        0xFFFFFF,
        buttonWidth,
        screenCenterX,
        helpRect[1]
    );
  }

  public final void paint(Graphics g) {
    int offset = BonusAnimation.getInstance().offset;
    // The frame, the slider and both texts take the same offset, so the whole panel slides as one.
    WindowFrame.getInstance().setFrame(menuTop, menuBottom, offset);
    WindowFrame.getInstance().paint(g);
    this.slider.offsetX = offset;
    this.slider.paint(g);
    // The clip's left edge is the centre minus half the image width plus the offset, which matches
    // where the HCENTER anchor places the image.
    g.setClip(screenCenterX - (this.titleImage.getWidth() >> 1) + offset,
              newGameRect[1],
              this.titleImage.getWidth(),
              this.titleImage.getHeight());
    g.drawImage(this.titleImage,
                screenCenterX + offset,
                newGameRect[1],
                Graphics.HCENTER | Graphics.TOP);
    g.setClip(screenCenterX - (this.valueImage.getWidth() >> 1) + offset,
              helpRect[1],
              this.valueImage.getWidth(),
              this.valueImage.getHeight());
    g.drawImage(this.valueImage,
                screenCenterX + offset,
                helpRect[1],
                Graphics.HCENTER | Graphics.TOP);
    // The clip stays fixed to the arrow box while the image's y moves by Toggle's state, so the
    // arrow moves inside a still window.
    g.setClip(infoArrowX + offset,
              infoArrowY,
              infoArrowWidth,
              infoArrowHeight);
    g.drawImage(this.arrowImage,
                infoArrowX + offset,
                infoArrowY + Toggle.getInstance().state,
                Graphics.TOP | Graphics.LEFT);
  }

  public final void handleKey(int keyCode, int action) {
    this.slider.handleKey(keyCode, action);
  }

  public final boolean isEnabled() { return this.selected; }
  public final void pointerPressed(int x, int y) { this.slider.pointerPressed(x, y); }
  public final void pointerReleased(int x, int y) { this.slider.pointerReleased(x, y); }
  public final void pointerDragged(int x, int y) { this.slider.pointerDragged(x, y); }
}
