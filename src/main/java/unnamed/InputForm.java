/*
 * Shows a platform form with one text field for typing a code, and reports whether the code was
 * accepted. toggleForm switches the display between the form and whatever was showing before, and
 * remembers that earlier screen so it can return to it. On the ok command the text is stored in
 * LicenseManager.codeInput, checked with LicenseManager.checkCode, and the listener is told the
 * result. Every command from the form then closes it. configure sets the prompt and the starting
 * text before the form is shown.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class InputForm implements CommandListener {
  private Display display;
  private InputCallback listener;
  private Displayable previous = null;
  private Form form = null;
  private TextField textField = null;
  private Command okCommand = null;
  private Command cancelCommand = null;

  InputForm(Display displayInstance, InputCallback callback) {
    this.display = displayInstance;
    this.listener = callback;
    this.form = new Form("");
    // The field is created with room for 120 characters; configure lowers this to 8.
    this.textField = new TextField("", "", 120, TextField.ANY);
    this.textField.setPreferredSize(this.form.getWidth(), this.form.getHeight());
    // commandAction tells the two commands apart by identity, so their types only affect where the
    // platform places them.
    this.cancelCommand = new Command(Text.getText(110), Command.OK, 0);
    this.okCommand = new Command(Text.getText(111), Command.CANCEL, 0);
    this.form.append(this.textField);
    this.form.addCommand(this.okCommand);
    this.form.addCommand(this.cancelCommand);
    this.form.setCommandListener(this);
  }

  public final void configure(String prompt, int maxLength, int constraints, String initial) {
    if (prompt != null) {
      this.form.setTitle(prompt);
      this.textField.setLabel(prompt);
    }
    // The maximum size is always 8 and the constraints always ANY, whatever maxLength and
    // constraints are passed.
    this.textField.setMaxSize(8);
    this.textField.setConstraints(TextField.ANY);
    if (initial != null) {
      this.textField.setString(initial);
    }
  }

  // shows the form, or goes back to the previous screen if it is already shown
  public final void toggleForm() {
    Displayable current;
    // If another screen is current, it is remembered and the form is shown; otherwise the form is
    // already up, so the display goes back.
    if ((current = this.display.getCurrent()) != this.form) {
      this.previous = current;
      if (this.form != null) {
        this.display.setCurrent(this.form);
        return;
      }
    } else {
      if (this.previous != null) {
        this.display.setCurrent(this.previous);
      }
      // Cleared so that a later show records a fresh previous screen.
      this.previous = null;
    }
  }

  public final void commandAction(Command command, Displayable displayable) {
    // Commands from any other screen are ignored.
    if (displayable != this.form) {
      return;
    }
    if (command == this.okCommand) {
      LicenseManager.codeInput = this.textField.getString();
      // Without a listener the text is still stored, but no check is made.
      if (this.listener != null) {
        if (LicenseManager.checkCode()) {
          this.listener.onResult(true);
        } else {
          // An empty entry is replaced by eight dots before the failure is reported.
          if (LicenseManager.codeInput.equalsIgnoreCase("")) {
            LicenseManager.codeInput = "........";
          }
          this.listener.onResult(false);
        }
      }
    }
    // Runs after the ok command and after any other command; the form is current at this point, so
    // this returns to the previous screen.
    toggleForm();
  }
}
