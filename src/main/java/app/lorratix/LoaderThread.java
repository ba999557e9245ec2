package app.lorratix;

import lib.Layer;

import unnamed.AbilityBar;
import unnamed.Background;
import unnamed.BlockPlacer;
import unnamed.Board;
import unnamed.BonusAnimation;
import unnamed.ConfirmDialog;
import unnamed.Constants;
import unnamed.EatAnimation;
import unnamed.GameState;
import unnamed.InfoPanel;
import unnamed.IntroPanel;
import unnamed.LayoutConstants;
import unnamed.Level;
import unnamed.MainMenu2;
import unnamed.MainMenu3;
import unnamed.Menu;
import unnamed.Music;
import unnamed.NextPanel;
import unnamed.PauseMenu;
import unnamed.PieceSelector;
import unnamed.ScrollState;
import unnamed.SlideIn;
import unnamed.SoftKeyPanel;
import unnamed.SoundPlayer;
import unnamed.Text;
import unnamed.TextButton;
import unnamed.TitleBanner;
import unnamed.Toggle;
import unnamed.TutorialDialog;
import unnamed.TutorialOverlay;
import unnamed.Viewport;
import unnamed.WinAnimation;

/**
 * Builds the menu, language, purchase and game layers while the splash shows, starts the sound
 * thread, then tells the splash that loading has finished.
 */
final class LoaderThread extends Thread implements Constants {

	LoaderThread(GameScreen screen) {
	}

	public final void run() {
		SoundPlayer.startWorker();
		// Registers itself as PieceSelector's listener, which every level load needs.
		BlockPlacer.getInstance();
		Background background = Background.getInstance();
		ConfirmDialog options = ConfirmDialog.getInstance();
		IntroPanel resetQuestion = IntroPanel.getInstance();
		SoftKeyPanel trialLimit = SoftKeyPanel.getInstance();

		// 1: the main menu, with the options, the reset question and about/help over it. A panel
		// hidden while leaving another layer finishes its slide here.
		Layer menu = new Layer();
		menu.add(background);
		menu.add(MainMenu3.getInstance());
		menu.add(GameState.getInstance());
		menu.add(options);
		menu.add(resetQuestion);
		menu.add(trialLimit);
		menu.addTask(SlideIn.getInstance());
		menu.addTask(Viewport.getInstance());
		menu.addTask(ScrollState.getInstance());
		GameScreen.setMenuLayer(menu);

		// 2: the language choice of a first run.
		Menu choice = Menu.getInstance();
		choice.clearItems();
		int y = LayoutConstants.screenHeight - LayoutConstants.lineHeight * 3 >> 1;
		for (int i = 0; i < languageActions.length; i++) {
			TextButton button = new TextButton(Text.getText(languageTextIds[i]), y, languageActions[i], true);
			button.focused = i == 0;
			choice.addItem(button);
			y += LayoutConstants.lineHeight << 1;
		}
		Layer language = new Layer();
		language.add(background);
		language.add(choice);
		GameScreen.setLanguageLayer(language);

		// 3: the purchase screens that Menu shows, with its busy sign.
		Layer purchase = new Layer();
		purchase.add(background);
		purchase.add(choice);
		purchase.add(EatAnimation.getInstance());
		purchase.addTask(EatAnimation.getInstance());
		purchase.addTask(Viewport.getInstance());
		GameScreen.setPurchaseLayer(purchase);

		// 4: the game and its panels.
		TitleBanner.getInstance().loadTitleImage();
		Layer game = new Layer();
		game.add(background);
		game.add(Board.getInstance());
		game.add(BlockPlacer.getInstance());
		game.add(PieceSelector.getInstance());
		game.add(AbilityBar.getInstance());
		game.add(Level.getInstance());
		game.add(Music.channel((byte) 13));
		game.add(Music.channel((byte) 14));
		game.add(InfoPanel.getInstance());
		game.add(NextPanel.getInstance());
		game.add(TitleBanner.getInstance());
		game.add(TutorialOverlay.getInstance());
		game.add(MainMenu2.getInstance());
		game.add(PauseMenu.getInstance());
		game.add(options);
		game.add(resetQuestion);
		game.add(trialLimit);
		game.addTask(Level.getInstance());
		game.addTask(BlockPlacer.getInstance());
		game.addTask(AbilityBar.getInstance());
		game.addTask(Toggle.getInstance());
		game.addTask(EatAnimation.getInstance());
		game.addTask(BonusAnimation.getInstance());
		game.addTask(WinAnimation.getInstance());
		game.addTask(TutorialDialog.getInstance());
		game.addTask(ScrollState.getInstance());
		game.addTask(Viewport.getInstance());
		GameScreen.setGameLayer(game);

		GameScreen.clearLoaderThread(null);
	}
}
