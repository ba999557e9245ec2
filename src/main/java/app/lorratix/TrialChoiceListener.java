/*
 * Receives the answer of the license dialog opened by action 32. It copies the entered code to the
 * menu cursor, then either shows text 109 and ends trial mode, which saves, or shows text 108.
 */
package app.lorratix;

import unnamed.InputCallback;
import unnamed.LayoutConstants;
import unnamed.LicenseManager;
import unnamed.Menu;
import unnamed.Text;

final class TrialChoiceListener implements InputCallback {
	public final void onResult(boolean b) {	
		Menu.getInstance().cursor.setText(LicenseManager.codeInput);
		if (b) {
			Menu.getInstance().setTitle(Text.getText(109),"/fonts/small.bmf",0xFFFFFF,LayoutConstants.iconSize);
			LorratixMIDlet.setTrial(false);
		} else {
			Menu.getInstance().setTitle(Text.getText(108),"/fonts/small.bmf",0xFFFFFF,LayoutConstants.iconSize);
		}		
	} // #onResult()
}
