/*
 * Maps each byte action code raised by menus, dialogs and the game to its effect on the shared
 * singletons and the save data. Most codes act and return at once. Codes 0 and 11 break out to the
 * tail after the switch, which, like code 12, either stops a trial player past level 5 with the
 * viewport screen or reloads the current level through refreshGame. Setting changes are written
 * through SaveData.save as soon as they are made. Codes 20, 21 and 22 chain the popups that follow
 * a level before play resumes.
 */
package app.lorratix;

import unnamed.AbilityBar;
import unnamed.BlockPlacer;
import unnamed.BonusAnimation;
import unnamed.ConfirmDialog;
import unnamed.Constants;
import unnamed.EatAnimation;
import unnamed.GameState;
import unnamed.IntroPanel;
import unnamed.LayoutConstants;
import unnamed.Level;
import unnamed.LicenseManager;
import unnamed.MainMenu3;
import unnamed.Menu;
import unnamed.Music;
import unnamed.PauseMenu;
import unnamed.ScrollState;
import unnamed.SlideIn;
import unnamed.SmallButton;
import unnamed.SoftKeyPanel;
import unnamed.SoundPlayer;
import unnamed.Text;
import unnamed.TextButton;
import unnamed.TitleBanner;
import unnamed.TutorialDialog;
import unnamed.TutorialOverlay;
import unnamed.Viewport;
import unnamed.WinAnimation;

public final class ActionHandler implements Constants {
		/**
		 * Unknown codes, including 8, reach default and do nothing. Every handled code returns
		 * from its own case, except 0 and 11, which break to the trial check and level reload
		 * after the switch.
		 */
		public static void dispatch(byte action) {
			System.out.println("action > " + action); // <Debug/>
			switch (action) {
				case 0:
					break;
				case 1:
					ConfirmDialog.getInstance().show();
					return;
				case 2:
					// Codes 2 and 3 each pick a content set and reset it to page 0 before the
					// slide-in starts; codes 33 and 34 later flip between pages 1 and 0.
					GameState.getInstance().setContent(0).setPage(0);
					SlideIn.getInstance().start();
					return;
				case 3:
					GameState.getInstance().setContent(1).setPage(0);
					SlideIn.getInstance().start();
					return;
				case 4:
					// Sound is stopped before quitting so nothing keeps playing while the
					// application closes.
					SoundPlayer.stopAll();
					GameScreen.quit();
					return;
				case 5:
					Menu.getInstance().sendSms();
					return;
				case 6:
					SaveData.sound = !SaveData.sound;
					SaveData.save();
					return;
				case 7:
					SaveData.music = !SaveData.music;
					// Turning music on restarts the looping menu track straight away; turning it
					// off clears the queue through queueStopAll.
					if (SaveData.music) {
						SoundPlayer.queuePlay("/sound/playing_lorratix_square.mp3", true);
					} else {
						SoundPlayer.queueStopAll();
					}
					SaveData.save();
					return;
				case 9:
					IntroPanel.getInstance().show();
					return;
				case 10: {
					// Closes every overlay that may be open over the game before going back to
					// state 1, the menu.
					ConfirmDialog.getInstance().hide();
					PauseMenu.getInstance().hide();
					ScrollState.getInstance().hide();
					GameScreen.switchState((byte) 1);
				} return;
				case 11:
					// Code 11 closes the overlays and then falls to the tail after the switch, so
					// the current level restarts without advancing.
					ScrollState.getInstance().hide();
					PauseMenu.getInstance().hide();
					break;
				case 12: {
					ScrollState.getInstance().hide();
					// The next level's seed is drawn from the current one, so the chain of level
					// seeds is fixed by its first seed. Going from level 5 to 6 stores level 6 and
					// the long drawn from level 5's seed, and both are saved before anything
					// loads.
					Level.random.setSeed(SaveData.levelSeed);
					SaveData.levelSeed = Level.random.nextLong();
					SaveData.level++;
					SaveData.save();
					// Trial builds stop after level 5. Reaching level 6 still saves the progress,
					// but the viewport with text 98 is shown instead of the level.
					if (LorratixMIDlet.isTrial()) {
						if (SaveData.level > 5) {
							SoftKeyPanel.getInstance().setTitle(Text.getText(98));
							Viewport.getInstance().show();
							return;												
						}
					}														
					refreshGame();
				} return;
				case 13:
					Level.getInstance().pause();
					PauseMenu.getInstance().show();
					return;
				case 14: {
					Music.channel(action).pause();
					Level.getInstance().restoreState();
				} return;
				case 15: 
					SoundPlayer.queueSound("/sound/ingame_click.mp3");
					AbilityBar.getInstance().reset();
					BlockPlacer.getInstance().useAbility();
					return;
				case 16:
					setLanguage(Text.toggleLanguage());
					return;
				case 17:
					ConfirmDialog.getInstance().hide();
					return;
				case 18:
					// SaveData.reset saves at once. Every dialog that could have shown the reset
					// prompt is closed before returning to the menu.
					SaveData.reset();
					PauseMenu.getInstance().hide();
					ConfirmDialog.getInstance().hide();
					IntroPanel.getInstance().hide();
					GameScreen.switchState((byte) 1);
					return;
				case 19:
					IntroPanel.getInstance().hide();
					// Marks the main menu for redraw now that the intro panel no longer covers it.
					MainMenu3.getInstance().dirty = true;
					return;
				case 20:
					BonusAnimation.getInstance().hide();
					// Each level carries an ability index. The first time its SaveData.ability
					// entry is 0, the win animation shows and the entry becomes 1, so later clears
					// of that level skip it. Code 21 then applies the same tutorial check as the
					// branch below.
					if (SaveData.ability[Level.getInstance().ability] == 0) {
						WinAnimation.getInstance().show();
						SaveData.ability[Level.getInstance().ability] = 1;
						SaveData.save();
					} else if (!SaveData.tutorial) {
						// The tutorial is shown only once: the flag is set and saved while it is
						// on screen, and code 22 resumes the level when it is dismissed.
						TutorialOverlay.getInstance().show();TutorialDialog.getInstance().show();
						SaveData.tutorial = true;
						SaveData.save();						
					} else {
						Level.getInstance().resume();
					}
					return;
				case 21:
					WinAnimation.getInstance().hide();
					if (!SaveData.tutorial) {
						TutorialOverlay.getInstance().show();TutorialDialog.getInstance().show();
						SaveData.tutorial = true;
						SaveData.save();
					} else {
						Level.getInstance().resume();
					}
					return;
				case 22: 
					TutorialDialog.getInstance().hide();
					Level.getInstance().resume();
					return;
				case 23: 
					PauseMenu.getInstance().hide();
					Level.getInstance().resume();
					return;
				case 24: {
					Viewport.getInstance().hide();
					// Parks the eat animation at -1000,-1000, outside any screen area.
					EatAnimation.getInstance().setPosition(-1000,-1000);
					Menu menu = Menu.getInstance();
					menu.clearItems();
					// The two text buttons are i pixels apart and centred as a block, and y is
					// half of what is left after i plus one line (subtraction binds before the
					// shift). With lineHeight 20, tinyGap 4 and a 320 pixel screen, i is 44 and y
					// is (320 - 64) >> 1 = 128, so the buttons sit at 128 and 172.
					int i = (LayoutConstants.lineHeight << 1) + LayoutConstants.tinyGap;
					int y = LayoutConstants.screenHeight - (i + LayoutConstants.lineHeight) >> 1;
					TextButton tb = new TextButton(Text.getText(105), y, (byte)30,true);
					menu.addItem(tb);
					// The first button is focused and selected so the menu opens on it. The byte
					// given to each button matches a case of this switch: 30 shows the countries,
					// 31 opens code entry and 10 returns to the menu.
					tb.focused = true;
					menu.selectItem(tb);
					menu.addItem(new TextButton(Text.getText(106), y + i, (byte)31,true));
					menu.addItem(new SmallButton((byte)10,2));
					GameScreen.switchState((byte) 3);
				} return;
				case 25: {
					Viewport.getInstance().hide();
					GameScreen.switchState((byte) 1);
				} return;
				case 26:
					SlideIn.getInstance().stop();
					return;
				case 27: {
					Text.setLanguage((byte) 1);
					setLanguage((byte) 1);
					GameScreen.switchState((byte) 1);
				} return;
				case 28: {
					Text.setLanguage((byte) 0);
					setLanguage((byte) 0);
					GameScreen.switchState((byte) 1);					
				} return;
				case 29: {
					Menu menu = Menu.getInstance();
					menu.clearItems();
					// The title joins text 91 with the cost LicenseManager reports for the current
					// selection.
					menu.setTitle(Text.getText(91) + LicenseManager.getSelectedCost(), "/fonts/small.bmf", 0xFFFFFF, LayoutConstants.iconSize);
					SmallButton button = new SmallButton((byte)5, 0);					
					menu.addItem(button);
					menu.addItem(new SmallButton((byte)10, 1));
					menu.selectItem(button);					
				} return;
				case 30:
					Menu.getInstance().showCountries();
					return;
				case 31: {					
					Menu menu = Menu.getInstance();
					menu.clearItems();
					menu.setTitle(Text.getText(107), "/fonts/small.bmf", 0xFFFFFF, LayoutConstants.iconSize);
					// initializing cursor using info from LicenseManager
					menu.cursor = new TextButton(LicenseManager.codeInput, LayoutConstants.screenHeight - LayoutConstants.lineHeight >> 1, (byte)32,true);
					menu.addItem(menu.cursor);
					menu.cursor.focused = true;
					menu.selectItem(menu.cursor);
					SmallButton sb = new SmallButton((byte)10,2);
					menu.addItem(sb);
					// Selecting sb last leaves the back button selected while the cursor keeps
					// focused set.
					menu.selectItem(sb);
				} return;				
				case 32:
					// The dialog's answer comes back through TrialChoiceListener, which copies the
					// entered code into this cursor.
					LicenseManager.showDialog(LorratixMIDlet.gameDisplay, Text.getText(106),new TrialChoiceListener());
					return;
				case 33: 
					GameState.getInstance().setPage(1);
					return;
				case 34: 
					GameState.getInstance().setPage(0);
					return;
				default:
					return;
			}
			// Shared tail for codes 0 and 11, with the same rule as case 12: a trial player past
			// level 5 gets the viewport screen, and anyone else reloads the current level.
			if (LorratixMIDlet.isTrial()) {
				if (SaveData.level > 5) {
					SoftKeyPanel.getInstance().setTitle(Text.getText(98));
					Viewport.getInstance().show();
					return;												
				}				
			}									
			refreshGame();
		}
	private static void setLanguage(byte value) {
		// Stores and saves the new language, then flags each text-bearing widget to lay itself out
		// again and reloads the title image, so they pick up the new texts.
		SaveData.language = value;
		SaveData.save();
		MainMenu3.getInstance().dirty = true;
		ConfirmDialog.getInstance().needsRelayout = true;
		PauseMenu.getInstance().needsRelayout = true;
		AbilityBar.getInstance().needsRebuild = true;
		TitleBanner.getInstance().loadTitleImage();
		SoftKeyPanel.getInstance().layoutPending = true;
	}
	private static void refreshGame() {
		// seeding the level generator
		Level.random.setSeed(SaveData.levelSeed);
		// Reseeding before every load means a restart through code 0 or 11 generates from the same
		// seed as the first attempt at this level. The bonus animation is then shown and state 4,
		// the game, is entered.
		Level.getInstance().loadLevel(SaveData.level);
		BonusAnimation.getInstance().show();
		GameScreen.switchState((byte) 4);		
	}
}
