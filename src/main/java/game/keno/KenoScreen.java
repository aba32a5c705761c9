package game.keno;

import game.Settings;
import game.org.Main;
import game.org.Config;
import game.action.LaunchAction;
import engine.core.RandomSource;
import engine.core.Response;
import engine.net.ResponseListener;
import engine.core.Timers;
import engine.ui.Animation;
import engine.ui.Display;
import engine.ui.Item;
import engine.ui.Menu;
import engine.ui.Resources;
import engine.ui.Screen;
import engine.ui.Sprite;
import engine.net.Net;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Keno game screen
public final class KenoScreen extends Screen implements ResponseListener {
	// spot states
	private static final int STATE_AVAILABLE=0;
	/**
	 * Values double as frame indexes into image 17 and into spotFrames, and LOSE and WIN sit
	 * exactly 2 above AVAILABLE and SELECTED, which the UP key relies on to clear results, so keep
	 * this order.
	 */
	private static final int STATE_SELECTED=1;
	private static final int STATE_LOSE=2;
	private static final int STATE_WIN=3;
	// screen phases
	private static final int NORMAL_STATE=0;
	private static final int LOADING_STATE=1;
	private static final int ANIMATING_BOARD=2;
	// board layout
	private static final int KENO_SPOT_LEFT_X=90;
	private static final int HUD_HEIGHT=40;
	private static final int KENO_SPOTS_PER_LINE=10;
	private static final int LINES_IN_KENO_BOARD=8;
	private static final int KENO_SPOTS_IN_BOARD=80;
	private static final int MAX_SELECTED_SPOTS=15;
	// draw animation
	private static final int KENO_SPOT_SHINES=3;
	private static final int KENO_SLIDE_DURATION=800;
	private static final int KENO_ANIMATION_STAGGER=60;
	private static final int TOTAL_LOADING_FRAMES=13;
	private static final int OVERLAY_CIRCLE_Y=235;
	private static final int MAX_SEGMENT_SIZE=118;
	private static final int GAME_NAME_ID=10;
	private static final int GAMING_ID=3;

	public static Menu buttons;
	/**
	 * Starting at 21 keeps the win label from blinking until a draw finishes and resets it to 0.
	 */
	private static int blinkTimer=21;
	private static int frameCounter=0;
	// balance must be pushed to the session
	private static boolean needsLoad=true;
	private static Vector pickedSpots = new Vector(15);
	private static Vector savedSpots = new Vector(15);
	// 20 drawn numbers
	private static int[] drawnNumbers = new int[20];
	// current drawnNumbers index during board animation (19 down to -1)
	private static int drawIndex=-1;
	// current number of selected spots
	private static int pickCount=0;
	// win reported by the server
	private static int pendingWin=0;
	// running win shown while numbers are drawn
	private static int lastWin=0;
	// used for blinking last win effect
	private static int winBlinkCount=0;
	// loading indicator frame
	private static int loadFrame=0;
	// hits counted during the current draw
	private static int payoutIndex=0;
	// player balance
	public static int balance;
	// current multiplier
	public static int multiplier=0;
	// last captured multiplier
	private static int jackpot=0;
	// board spot states
	private static int[] spotStates = new int[80];
	private static int[] spotFrames = new int[4];
	// special bet multipliers
	public static int[] jackpotTiers = {100, 200, 500, 1000};
	private static int phase=0;
	private static int requestType=0;
	private static RandomSource randomSource=null;
	// when false, cursor is within keno screen
	private static boolean atSelector=false;
	private static int cursorPos=0;
	private static Object[] animRows = new Object[2];
	private static int cellWidth, cellHeight;
	private Timers timers=null;
	
	public KenoScreen() {
		buttons=new Menu(4);
		buttons.add(new Item(21), Settings.buttonX[0], 227);
		buttons.add(new Item(22), Settings.buttonX[1], 227);
		buttons.add(new Item(23), Settings.buttonX[2], 227);
		buttons.add(new Item(0), Settings.buttonX[3], 227);
		buttons.items[3].enabled=true;
		buttons.items[3].action=new LaunchAction();
		buttons.items[0].action=new PlayAction(this);
		buttons.items[1].action=new QuickPickAction(this);
		buttons.items[2].action=new ResetPicksAction(this);
		buttons.layout();
		for (int i=0; i<spotStates.length; i++) spotStates[i]=STATE_AVAILABLE;
		spotFrames[0]=18;
		spotFrames[1]=19;
		spotFrames[2]=20;
		spotFrames[3]=21;
		// spot cell width and height
		cellWidth = Display.frameWidth(0,17);
		cellHeight = Display.fontImages[17].getHeight();
		timers = new Timers();
		// Timer 0 drives win blinks, 1 loading dots, 2 cursor blink; 3 and 4 go to
		// Config.updateSpin.
		timers.set(0,100);
		timers.set(1,100);
		timers.set(2,200);
		timers.set(3,50);
		timers.set(4,10);
	} // KenoScreen()

	// draws keno screen
	public final void paint() {
		Display.dirty=true;
		// A panel under 200 px high counts as not ready; the pointer handlers use the same guard.
		if (Resources.ready && Resources.panel.getHeight()<200) {
			Game.showLoading();
			return;
		} 
		// reset clip for full screen rendering
		Display.graphics.setClip(0,0,Display.width,Display.height);
		Resources.update();
		// background
		Display.graphics.drawImage(Main.backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
		buttons.paint();
		// reset translation and clip
		Display.graphics.translate(-Display.graphics.getTranslateX(),-Display.graphics.getTranslateY());
		Display.graphics.setClip(0,0,Display.width,Display.height);
		Config.updateSpin(timers.ready(3),timers.get(),timers.ready(4));
		// display current multiplier
		multiplier=Display.multiplierFor(Main.cursorSprite.frame);
		Display.drawText(10,Display.formatValue(multiplier),200,13,Graphics.VCENTER|Graphics.HCENTER);
		// set while drawn numbers are sliding onto the board
		boolean animating=false;
		// waiting for the server
		if (phase==LOADING_STATE) {
			// reset translation and clip
			Display.graphics.translate(-Display.graphics.getTranslateX(),-Display.graphics.getTranslateY());
			Display.graphics.setClip(0,0,Display.width,Display.height);
			if (Main.lobbyBackground!=null) {
				Display.graphics.drawImage(Main.lobbyBackground,Main.rect[0],Main.rect[1],Graphics.TOP|Graphics.LEFT);
				// Dots are 16 px apart from x 80, so frame 13 places the last dot at 80+13*16=288.
				for (int i=0; i<loadFrame; i++) Display.graphics.drawImage(Main.overlayImage,80+(i<<4),12,Graphics.VCENTER|Graphics.HCENTER);
			} else {
				Display.graphics.setColor(0xFFFFFF);
		 		Display.graphics.fillRect(Main.rect[0],Main.rect[1],Main.rect[2], Main.rect[3]);
				Display.graphics.setColor(0x0080);
				Display.graphics.fillRect(Main.rect[0]+1,Main.rect[1]+1, Main.rect[2]-2, Main.rect[3]-2);
				Display.drawText(Main.cellSize,"Loading",Main.rect[0]+4,Main.rect[1]+(Main.rect[3]>>1)+1,Graphics.VCENTER|Graphics.LEFT);
				for (int i=0;i<loadFrame;i++) {
					Display.graphics.setColor(0xFFFF00);
					Display.graphics.fillRect(80+(i<<4),12,6,6);
				}
			}
			// Advances only when timer 1 fires; loadFrame runs 0..13 and wraps to 0.
			if (timers.ready(1) && loadFrame++>=TOTAL_LOADING_FRAMES) loadFrame=0;
		}
		// keno board is being drawn
		if (phase==ANIMATING_BOARD) {
			// Slot i always animates drawnNumbers[drawIndex-i], so slot 0 holds the oldest number
			// still sliding; only the first empty slot is filled per frame.
			if (drawIndex>-1) {
				// start an animation row for the next drawn number
				for (int i=0;i<animRows.length;i++) {
					if (animRows[i]!=null) continue;
					else if (drawIndex-i>-1) {
						int drawPos=drawIndex-i;
						int rowSlot=i;
						// don't allow overlapping
						if (i==0 || (i>0 && ((Animation[])animRows[i-1])[0].position()>50)) {
							animRows[i]=new Animation[KENO_SPOT_SHINES];
							// Shines slide from x 277 at the bottom of the screen to the cell
							// centre; number 37 gives column 6 and line 3, so x=90+6*cellWidth and
							// y=40+3*cellHeight.
							for (int j=0;j<((Animation[])animRows[rowSlot]).length;j++) {
								// first row animates x, second row y
								int[][] speed={
								/* x */		{277,277,cellX(drawnNumbers[drawPos]),cellX(drawnNumbers[drawPos])},
								/* y */		{Display.height,0,0,HUD_HEIGHT+(((drawnNumbers[drawPos]-1)/KENO_SPOTS_PER_LINE)*cellHeight)} 
								};
								((Animation[])(animRows[rowSlot]))[j]=new Animation(speed, KENO_SLIDE_DURATION);
								((Animation[])animRows[rowSlot])[j].setDelay(j*KENO_ANIMATION_STAGGER);
								((Animation[])animRows[rowSlot])[j].start();
							}
						}
					  break;
					}
					break;
				}
				// numbers are left to reveal
				if (drawIndex>-1) animating=true;
			}
			// no more spots to display
			else {			
				// Reaching -1 means all 20 numbers have landed; blinkTimer 0 starts the win blink.
				blinkTimer=0;
				cursorPos=0;
				// user enabled to start selecting spots
				phase=NORMAL_STATE;
				atSelector=true;
				enableButtons();
				lastWin=0;
				payoutIndex=0;
			}
		}
		if (phase==NORMAL_STATE) {
			// push the new balance to the session once
			if (needsLoad) {
				// needsLoad is set by each server reply, so each balance is pushed once.
				Config.updateBalance(balance);
				needsLoad=false;
			}
			// server-reported win
			if (pendingWin!=0) {
				// winSoundPending is set only by a play result, so the win sound plays once rather
				// than every frame.
				if (Main.winSoundPending)	{
					Main.winSoundPending=false;
					try { Main.soundPlayer.playSound(0,1); } catch (Exception x) { }		
				}
				// blink the win label for a while
				if (blinkTimer<21 && timers.ready(0)) blinkTimer++;
				// The overlay is drawn on even nonzero ticks 2..20; at 21 the blink stops with the
				// overlay off.
				drawWinLabel(pendingWin,((blinkTimer%2==0&&blinkTimer>0)));
			}
		} // normal state
		// advance animations and mark landed spots
		if (animating) {
			for (int i=0;i<animRows.length;i++) {
				if (animRows[i]==null) break;
				for (int j=0;j<((Animation[])animRows[i]).length;j++) ((Animation[])animRows[i])[j].update();
				// finished animation, switch state
			 	if ((((Animation[])animRows[i])[0])!=null && (((Animation[])animRows[i])[0]).isFinished()) {
					// Drawn numbers are 1-based (1..80) while spotStates is 0-based, hence the -1.
					switch (spotStates[drawnNumbers[drawIndex-i]-1]) {
						case STATE_AVAILABLE: {
							spotStates[drawnNumbers[drawIndex-i]-1]=STATE_LOSE;
							break;
						}
						case STATE_SELECTED: {
							spotStates[drawnNumbers[drawIndex-i]-1]=STATE_WIN;
						}
					}
				}
			}	
		}
		// draws board
		// draw marked cells
		for (int i=0; i<spotStates.length; i++) {
			if (spotStates[i]==STATE_AVAILABLE) continue;
			// draw frames and centered text
			int col=i%KENO_SPOTS_PER_LINE;
			int line=i/KENO_SPOTS_PER_LINE;
			Display.drawFrame(17, spotStates[i], KENO_SPOT_LEFT_X+col*cellWidth,
				HUD_HEIGHT+line*cellHeight, Graphics.VCENTER|Graphics.HCENTER);
			Display.drawText(spotFrames[spotStates[i]], Integer.toString(i+1), KENO_SPOT_LEFT_X
				+col*cellWidth, HUD_HEIGHT+line*cellHeight, Graphics.VCENTER|Graphics.HCENTER);
		}
		// pick count label
		String pickText=Integer.toString(pickCount);
		// With labels on, counts 10..15 use Main.labels[0..5].
		if (Settings.showLabels && pickCount>=10) {
			int labelIndex=pickCount-10;
			pickText=Main.labels[labelIndex];
		}
		Display.drawText(22,pickText,35,185,Graphics.VCENTER|Graphics.HCENTER);
		// Each hit resets winBlinkCount, so the overlay shows for two ticks of timer 0.
		if (lastWin>0) {
			// blink the running win briefly
			if (timers.ready(0)) winBlinkCount++;
			if (winBlinkCount<2) drawWinLabel(lastWin,true);
			else drawWinLabel(lastWin,false);
		}
		// draw the sliding number animations
		if (animating) {
			// Shines starting at Display.height stay hidden until they rise above y 214.
			Display.graphics.setClip(0,0,Display.width,214);
			for (int i=0;i<animRows.length;i++) {
				if (animRows[i]==null) break;
				for (int j=0;j<((Animation[])animRows[i]).length;j++) {
					// x,y coordinates
					int coordX=((Animation[])animRows[i])[j].coord(0);
					int coordY=((Animation[])animRows[i])[j].coord(1);
					if (!((Animation[])animRows[i])[j].isFinished()) Display.drawFrame(23, j, coordX, coordY, Graphics.VCENTER|Graphics.HCENTER);
				}
				// the last shine of a row finishing means the number has landed
				if (((Animation[])animRows[i])[2].isFinished()) {
					if (pickedSpots.indexOf(new Integer(drawnNumbers[drawIndex]))==-1) 
						// missed
						try { Main.soundPlayer.playSound(1,1); } catch (Exception x){}
					else {
						// payoutIndex counts hits so far in this draw, so the running win grows
						// with each matching number.
						payoutIndex++;
						// picked spot hit
						try { Main.soundPlayer.playSound(2,1); } catch (Exception x){ }
						// Multiplying before dividing keeps precision; a pay table entry of 300
						// with multiplier 50 gives 300*50/100 = 150.
						lastWin=Main.payoutTable[payoutIndex][pickCount-1]*multiplier/100;
						// reset blink counter
						winBlinkCount=0;
					}
					// reflect changes within animating array
					shiftAnimRows();
					// next drawn number
					drawIndex--;
					// recheck the shifted row
					i--;
					// shiftAnimRows moved the next row into slot i, so after i-- the continue
					// revisits that same slot.
					continue;
				} // finished animation
			} // all animation rows
		}
		drawCursor();
		if (Config.pendingAction!=0) Config.dispatch();
	} // paint()

	/**
	 * The value is cut to six characters and a trailing point dropped, so "12345.67" shows as
	 * "12345".
	 */
	private static void drawWinLabel(int value, boolean drawOverlay) {
		if (drawOverlay) Main.drawLogo();
		String balText=Display.formatValue(value);
		// drop fraction value beyond 6th character
		if (balText.length()>6) balText=balText.substring(0,6);
		// drop a trailing decimal point
		if (balText.indexOf(".")==balText.length()-1) balText=balText.substring(0,balText.indexOf("."));
		Display.drawText(10,balText,286,13,
			Graphics.VCENTER|Graphics.HCENTER);
	} // drawWinLabel()

	// finished an animation. open space for next one...
	private static void shiftAnimRows() {
		for (int i=1;i<animRows.length;i++) animRows[i-1]=animRows[i];
		animRows[animRows.length-1]=null;
	} // shiftAnimRows()

	// return proper animation coordinate for drawnNumbers
	private static int cellX(int drawnNumber) {
		// Number 10 gives column 9 and number 11 column 0.
		return KENO_SPOT_LEFT_X+((drawnNumber-1)%10)*cellWidth;
	} // cellX()

	private void drawCursor() {
		// don't draw cursor if not ready to select spots
		if (phase!=NORMAL_STATE) return;
		if (atSelector) {
			Display.graphics.drawImage(Sprite.cursorImage,Settings.buttonX[buttons.selected],OVERLAY_CIRCLE_Y,Graphics.VCENTER|Graphics.HCENTER);
			return;
		}
		if (cursorPos>-1) {
			// frameCounter cycles 0..2; the frame is drawn on 0 and 1 and hidden on 2.
			frameCounter=frameCounter%3;
			if (frameCounter<2) {
				Display.graphics.setColor(0xFF0000);
				Display.graphics.drawRect(KENO_SPOT_LEFT_X+cursorPos%KENO_SPOTS_PER_LINE*cellWidth-cellWidth/2,
					HUD_HEIGHT+(cursorPos/KENO_SPOTS_PER_LINE)*cellHeight-cellHeight/2,cellWidth, cellHeight);
			}
			// advance the blink cycle
			if (timers.ready(2)) frameCounter++;
			Display.graphics.drawImage(Sprite.cursorImage,KENO_SPOT_LEFT_X+(cursorPos%KENO_SPOTS_PER_LINE)*cellWidth+cellWidth,
				HUD_HEIGHT+((cursorPos/KENO_SPOTS_PER_LINE))*cellHeight+cellHeight,Graphics.VCENTER|Graphics.HCENTER);
		}
	} // drawCursor()

	// refresh has been requested by server
	public final void reload() {
		Net.refreshing=true;
		atSelector=true;
		// Picks are cleared and a refresh sent only at bet level 5 while idle.
		if (Main.betLevel==5 && phase==NORMAL_STATE) {
			pickedSpots.removeAllElements();
			for (int i=0;i<spotStates.length;i++) spotStates[i]=STATE_AVAILABLE;
			pickCount=0;
			Main.betLevel--;
			sendRequest("refresh");
			requestType=0;
		}
		Game.mainMenu.items[0].labelIndex=17;
		Resources.show(GAME_NAME_ID);
		atSelector=true;
	} // reload()

	// handle pointer input
	public final void onPointerPressed(int x, int y) {
		if (Resources.ready && Resources.panel.getHeight()<200) return;
		// choose supported buttons first
		int btn=-1;
		// Press only changes the button look via onCommand; the action runs on release through
		// onKeyPressed.
		if ((btn=buttons.hitIndex(x,y,1))>-1) {
			if (buttons.items[btn] instanceof Item) {
				buttons.setItemEnabled(btn,true);
				switch(btn) {
					case 0: { onCommand(3); return; }
					case 1: { onCommand(50); return; }
					case 2: { onCommand(51); return; }
					// 3 - max
					case 3: onCommand(4);
					break;
				}
			} 
			return;
		}
		//select board item
		int col=(x-KENO_SPOT_LEFT_X+(cellWidth>>1))/cellWidth;
		int line=(y-HUD_HEIGHT+(cellHeight>>1))/cellHeight;
		int selectedCell=-1;
		// valid cell?
		if (col>-1 && col<KENO_SPOTS_PER_LINE && (selectedCell=line*KENO_SPOTS_PER_LINE+col)>-1 && selectedCell<KENO_SPOTS_IN_BOARD) 
			if (selectedCell>-1) {
				// in selector mode, leave the buttons first
				if (atSelector) {
					// From selector mode the UP key is replayed first to leave the buttons and
					// clear drawn results; cursorPos is set afterwards so the tapped cell wins
					// over the position UP chose.
					onCommand(1);
					onKeyPressed(1);
				}
				atSelector=false;
				cursorPos=selectedCell;
				// quick - toggle selected state
				onCommand(8);
				onKeyPressed(8);
			}
	} // onPointerPressed()

	// handle pointer release
	public final void onPointerReleased(int x, int y) {
		if (Resources.ready && Resources.panel.getHeight()<200) return;
		// choose supported buttons first
		int btn=-1;
		if ((btn=buttons.hitIndex(x,y,2))>-1) {
			if (buttons.items[btn] instanceof Item) {
				switch(btn) {
					case 0: { onKeyPressed(3); return; }
					case 1: { onKeyPressed(50); return; }
					case 2: { onKeyPressed(51); return; }
					// 3 - max
					case 3: onKeyPressed(4);
					break;
				}
			} 
			return;
		}
	} // onPointerReleased()
	
	public final void onCommand(int command) {
		if (Config.pendingAction!=0) return;
		// Command 4 is the only one accepted while loading or animating.
		if (phase!=NORMAL_STATE && command!=4) return;
		// button commands put the focus on the buttons
		if (command==3 || command==49 || 
			command==50 || command==51 || 
			command==4) atSelector=true;
		if (command==3 || command==49) {
			buttons.setItemEnabled(0,false);
			buttons.refresh(true);
		}
		else if (command==50) {
			buttons.setItemEnabled(1, false);
			if (buttons.items[1].enabled) buttons.refresh(true);
			return;
		}
		else if (command==51) {
			buttons.setItemEnabled(2, false);
			if (buttons.items[2].enabled) buttons.refresh(true);
			return;
		}
		else if (command==4) {
			buttons.setItemEnabled(3, false);
			buttons.refresh(true);
			return;
		}
		else if (command==8 && atSelector) buttons.refresh(true);
	} // onCommand()
	
	// handle key input
	public final void onKeyPressed(int keyCode) {
		// key input while a session action is pending
		if (Config.pendingAction!=0) { Config.pendingAction=0; return; }
		// key input while unavailable
		if (phase!=NORMAL_STATE && keyCode!=4) return; 
		buttons.refresh(false);
		// LEFT
		if (keyCode==2) {
			if (atSelector) { buttons.moveSelection(-1); }
			else {
				// At position 0 LEFT leaves the board for the buttons.
				if (cursorPos>0) {
					cursorPos=stepCursorWrap(keyCode,cursorPos);
					skipToFree(-1);
				}
				else {
					atSelector=true;
					if (buttons.items[0].enabled) buttons.setItemEnabled(0,true);
					else buttons.setItemEnabled(2,true);
				}			
			}
		}
		// RIGHT
		else if (keyCode==5) {
			if (atSelector) { buttons.moveSelection(1); }
			else {
				if (cursorPos<KENO_SPOTS_IN_BOARD-1) {
					cursorPos=stepCursorWrap(keyCode,cursorPos);
					skipToFree(1);
				}
				else {
					atSelector=true;
					// enable spin or undo
					if (buttons.items[0].enabled) buttons.setItemEnabled(0,true);
					else buttons.setItemEnabled(2,true);
				}			
			}
		// UP
		} else if (keyCode==1) {
			if (atSelector) {
				// buttons.selected 0..3 puts the cursor at 70, 73, 76 or 79 on the bottom line.
				atSelector=false;
				buttons.setItemEnabled(buttons.selected,false);
				// clear drawn results from the board
				for (int i=0;i<spotStates.length;i++) {
					// Subtracting 2 turns LOSE back into AVAILABLE and WIN back into SELECTED, so
					// the player's picks survive while the last draw's marks disappear.
					if (spotStates[i]>STATE_SELECTED) spotStates[i]=spotStates[i]-2;
				}
				// move to the bottom line below the selected button
				cursorPos=70+(buttons.selected*3);
			}
			else {
				cursorPos=stepCursor(keyCode,cursorPos);
				skipToFree(-1);
			}			
		}
		// DOWN
		else if (keyCode==6) {
			// Below position 70 DOWN moves one line; on the bottom line it hands focus to the
			// button beneath, 77..79 Play or reset, 75..76 reset, 73..74 quick pick or item 3,
			// else item 3.
			if (cursorPos<(LINES_IN_KENO_BOARD-1)*KENO_SPOTS_PER_LINE) {
				cursorPos=stepCursor(keyCode,cursorPos);
				skipToFree(1);
			}
			else {
				atSelector=true;
				// pick the button below the cursor
				if (cursorPos>=77 && cursorPos<=79) {
					if (buttons.items[0].enabled) buttons.setItemEnabled(0,true);
					else buttons.setItemEnabled(2,true);
				}
				else if (cursorPos>=75 && cursorPos<=76) {
					buttons.setItemEnabled(2,true);
				}
				else if (cursorPos>=73 && cursorPos<=74) {
					if (buttons.items[1].enabled) buttons.setItemEnabled(1,true);
					else buttons.setItemEnabled(3,true);
				}
				else {
					buttons.setItemEnabled(3,true);
				}
			}			
		}
		// FIRE
		else if (keyCode==8) {
			if (atSelector) {
				if (buttons.items[buttons.selected].enabled) {
					buttons.items[buttons.selected].action.run();
				}
				// If the action disabled the focused button, focus moves right, except from item
				// 3.
				if (!buttons.items[buttons.selected].enabled && buttons.selected!=3) buttons.moveSelection(1);
			}
			else {
				if (balance==0) return;
				// pickedSpots holds 1-based numbers, hence cursorPos+1.
				if (spotStates[cursorPos]!=STATE_AVAILABLE) {
					// toggle spot to open
					spotStates[cursorPos]=STATE_AVAILABLE;
					int pos=0;
					for (pos=0;pos<pickedSpots.size();pos++) {
						if (pickedSpots.elementAt(pos).equals(new Integer(cursorPos+1))) break;
					}
					pickedSpots.removeElementAt(pos);
					pickCount--;
					// if the new playing field is empty...
					if (pickedSpots.isEmpty()) buttons.items[2].enabled=false;
				}
				else {
					// Picks beyond 15 are ignored without a message.
					if (pickedSpots.size()>=MAX_SELECTED_SPOTS) return;
					spotStates[cursorPos]=STATE_SELECTED;
					pickedSpots.addElement(new Integer(cursorPos+1));
					pickCount++;
					// enable clear button
					buttons.items[2].enabled=true;
				}
			}
		} else if (keyCode==4) {
			if (buttons.items[3].enabled) {
				buttons.items[3].action.run();
				return; 
			}
		}
		// quick picks pressed
		else if (keyCode==50) {
			if (buttons.items[1].enabled) {
				buttons.items[1].action.run();
				return;
			}
		}
		else if (keyCode==51) {
			if (buttons.items[2].enabled) {
				buttons.items[2].action.run();
				return;
			}
		} else if (keyCode==49 || keyCode==3) {
			if (buttons.items[0].enabled) {
				buttons.items[0].action.run();
				return;
			}
		}
	} // onKeyPressed()

	/**
	 * Skips spots showing a drawn result (LOSE or WIN) in the given direction.
	 */
	private static void skipToFree(int direction) {
		while (spotStates[cursorPos]!=STATE_AVAILABLE && spotStates[cursorPos]!=STATE_SELECTED) {
			if (cursorPos>=KENO_SPOTS_PER_LINE*LINES_IN_KENO_BOARD || cursorPos<=0) return;
			cursorPos=cursorPos+direction;
		}
	} // skipToFree()
	
	/**
	 * Resetting timer 2 and frameCounter shows the cursor frame at once after each move.
	 */
	private int stepCursor(int keyCode,int position) {
		// DOWN KEY
		if (keyCode==6) {
			if (position<(LINES_IN_KENO_BOARD-1)*KENO_SPOTS_PER_LINE) position+=KENO_SPOTS_PER_LINE;
			// enable spin or undo
			else {
				atSelector=true;
				if (buttons.items[0].enabled) buttons.setItemEnabled(0,true);
				else buttons.setItemEnabled(2,true);
			} // overflow (selector)
		}
		// UP KEY
		else if (keyCode==1) {
			if (position>=KENO_SPOTS_PER_LINE) position-=KENO_SPOTS_PER_LINE;
		}
		timers.set(2,200);
		frameCounter=0;
		return position;
	} // stepCursor()
	
	/**
	 * LEFT from 0 wraps to 79.
	 */
	private int stepCursorWrap(int keyCode,int position) {
		// horizontal step with wrap-around
		if (keyCode==2) {
			if (position>0) position--;
			else position=KENO_SPOTS_IN_BOARD-1;
		} else if (keyCode==5) {
			if (position<KENO_SPOTS_IN_BOARD) position++;
			else position=0;
		}
		timers.set(2,200);
		frameCounter=0;
		return position;
	} // stepCursorWrap()
	
	// starts new round of keno
	public static void startGame() {
		Game.audio.stop();
		Resources.open(GAMING_ID);
		// balance restarts from the session value
		Config.updateBalance(balance=Config.balance);
		phase=NORMAL_STATE;
	} // startGame()
	
	// request play
	public final void sendRequest(String game) {
		// A play request looks like "...keno.aspx?spin6~user~session~play~100~2~5~12~" for
		// multiplier 100 and picks 5 and 12.
		String request=Config.serverUrl+"keno.aspx?spin6~"+
			Config.userId+"~"+Config.sessionId+"~"+game+"~";
		if (game.equals("play")) {
			request+=multiplier+"~";
			request+=pickedSpots.size()+"~";
			for (int i=0;i<pickedSpots.size();i++) { 
				request+=pickedSpots.elementAt(i)+"~";
			}
			if (Net.refreshing && !Config.userFlag) Main.betLevel--;
		}
		// LOADING_STATE blocks input and shows the indicator; a failed send restores NORMAL_STATE
		// so input is not locked.
		phase=LOADING_STATE;
		try {
			// With sslMode "1", requests longer than 118 characters (except refresh) go out in
			// segments through LoadingScreen.
			if (Config.sslMode.equals("1") && request.length()>MAX_SEGMENT_SIZE && !game.startsWith("refresh")) LoadingScreen.postData(request,"keno",this,MAX_SEGMENT_SIZE);
			else Net.connection.send(request,this); 
		} catch (Exception x) { phase=NORMAL_STATE; }
	} // sendRequest()
	
	// handle server response data
	public final void onResponse(String packet) {
		// reset waiting animation
		try { frameCounter=0;
			Response reply=new Response(packet);
		 	String code=reply.next();
			// A code shorter than five characters throws here and ends in the outer catch, which
			// shows Config.errorText.
			if ("error".equals(code.substring(code.length()-5,code.length()))) {
				// grab error message
				phase=NORMAL_STATE;
				Game.showMessage(reply.next(),reply.next());
				return;
			}
			// The server acknowledged one chunk of a split request and asks for the next by size.
			if ("partedrequest-ok".equals(code)) {
				int size=Integer.parseInt(reply.next());
				LoadingScreen.postPart(size,this); return;
			}
			// refresh carries extra settings
			else if ("refresh-ok".equals(code)) {
				// A first refresh carries the tier list; a later refresh carries one value that is
				// read and ignored.
				if (!Net.refreshing) {
					// read in total special tiers to purchase
					int totalTiers=Integer.parseInt(reply.next());
					jackpotTiers=new int[totalTiers];
					for (int i=0;i<totalTiers;i++) {
						// read in each tier
						jackpotTiers[i]=Integer.parseInt(reply.next());
					}
					// show the buttons now
					Main.setCursorVisible(true);
				}
				else {
					// current multiplier index
					Integer.parseInt(reply.next());
					Main.setCursorVisible(false);
				}
				Main.screen.select(Main.screen.selected); 
			}
			// Fields after the code are balance, win, then (refresh only) jackpot, then 20 numbers
			// if jackpot is nonzero, then (refresh only) pick count and picks;
			// "refresh-ok~0~B~0~0~" from buildResponse gives zero tiers, balance B, no win and
			// jackpot 0.
			try {
				// update balance
				balance=Integer.parseInt(reply.next());
				needsLoad=true;	
				pendingWin=Integer.parseInt(reply.next());
				// no multiplier to use -> select from levels
				if ("refresh-ok".equals(code)) {
					// current multiplier
					jackpot=Integer.parseInt(reply.next());
					// A zero jackpot or an ongoing refresh falls back to screen item 1 and its
					// frame.
					if (jackpot==0 || Net.refreshing) {
						Main.screen.layout(); 
						Main.screen.update(true);
						Main.screen.setItemEnabled(3,true);
						Main.cursorSprite.frame=((Sprite)Main.screen.items[1]).frame;
					} else {
						// show current jackpot...
						for (int i=0;i<jackpotTiers.length;i++) {
							// Tier i in jackpotTiers corresponds to screen item i+1.
							if (jackpot==jackpotTiers[i]) {
								Main.screen.setItemEnabled(i+1,true);
								Main.screen.update(true);
							}
						}
						Main.cursorSprite.frame=((Sprite)Main.screen.items[Main.screen.selected]).frame;
					}
				}
				// current jackpot value
				if (jackpot==0) { Main.screen.layout(); Main.screen.update(true); Main.cursorSprite.frame=((Sprite)Main.screen.items[1]).frame; jackpot=Display.multiplierFor(Main.cursorSprite.frame); phase=NORMAL_STATE; }
				// begin revealing drawn numbers from server
				else {
					clearSpots();
					// Numbers are revealed from index 19 down to 0, one animation row each.
					for (int i=0;i<20;i++) drawnNumbers[i]=Integer.parseInt(reply.next());
					drawIndex=20-1;
					if ("refresh-ok".equals(code)) {
						pickedSpots.removeAllElements();
						// reset state
						for (int i=0;i<spotStates.length;i++) spotStates[i]=STATE_AVAILABLE;
						// set picked spot count properly
						pickCount=Integer.parseInt(reply.next());	
						for (int i=0;i<pickCount;i++) {
							int val=Integer.parseInt(reply.next());
							spotStates[val-1]=STATE_SELECTED;
							pickedSpots.addElement(new Integer(val));
						}
						// set undo active
						if (pickedSpots.isEmpty()) buttons.items[2].enabled=false;
						else buttons.items[2].enabled=true;
						// Refresh restores the picks without animating the board.
						phase=NORMAL_STATE;
					}
					else { phase=ANIMATING_BOARD; } 	// keno board is not animated for refreshes
				}
				// a play result arms the win sound
				if ("play-ok".equals(code)) Main.winSoundPending=true;
				else {
					// Non-play replies enable the buttons at once; play results enable them only
					// when the board animation ends.
					enableButtons();
					if (buttons.items[0].enabled) buttons.setItemEnabled(0,true);
					else buttons.setItemEnabled(2,true);
				}
				// may be jackpot skip or multiplier choice
				multiplier=jackpot;
			} catch (NumberFormatException x) { onError(Config.errorText); }
 		} catch (Exception x) { onError(Config.errorText); }
	} // onResponse()
	
	/**
	 * Reset follows the current picks, quick pick follows the saved spots, and Play is always
	 * enabled.
	 */
	private static void enableButtons() {
		Game.setActive(true);
		if (!pickedSpots.isEmpty()) buttons.items[2].enabled=true;
		else buttons.items[2].enabled=false;
		// quick pick button follows the saved spots
		if (!savedSpots.isEmpty()) buttons.items[1].enabled=true;
		else buttons.items[1].enabled=false;
		buttons.items[0].enabled=true;
		buttons.items[0].focused=true;
	} // enableButtons()
		
	// called when game cannot continue and server returns an error
	public final void onError(String message) { phase=NORMAL_STATE; Game.showMessage(message,""); }

	// sets all spots for reuse
	private static void clearSpots() {
		// -1 marks a free slot; drawNumber uses the first -1 as its insert position.
		drawIndex=-1;
		for (int i=0;i<drawnNumbers.length;i++) drawnNumbers[i]=-1;
	} // clearSpots()

	// picks a new number
	private static void drawNumber() {
		// use local "random-ish" source
		if (randomSource==null) randomSource=new RandomSource();
		// out if available spot found
		outer:
		while (true) {
			// Results are shifted by one to match 1-based spot numbers; a duplicate restarts the
			// search so all 20 numbers differ.
			int temp=randomSource.next()+1;
			int pos=0;
			for (pos=0;pos<drawnNumbers.length;pos++) {
				if (drawnNumbers[pos]==-1) break;
				if (drawnNumbers[pos]==temp) continue outer;
			}
			drawnNumbers[pos]=temp;
			break;
		}
	} // drawNumber()

	// builds a locally generated server response
	public final String buildResponse() {
		String output="";
		// Without userFlag or a positive betLevel the reply is empty.
		if (Config.userFlag || Main.betLevel>0) {
			switch (requestType) {
				case 0: {
					// refresh reply with the session balance
					output+="refresh-ok~";
					output+="0~";
					output+=Config.balance+"~0~0~";
					break;
				}
				case 2: {
					// generate new spots...
					clearSpots(); for (int i=0;i<20;i++) drawNumber();
					// tally found hits
					int hits=0;
					// Pays payTable[hits][picks-1]*multiplier/100; five picks with three hits uses
					// payTable[3][4].
					for (int i=0;i<drawnNumbers.length;i++) {
						if (pickedSpots.contains(new Integer(drawnNumbers[i]))) hits++;
					}
					// payout from the pay table
					int wager=Main.payoutTable[hits][pickedSpots.size()-1]*multiplier/100;
					// current balance increased by calculated winnings
					balance+=wager;
					// emulate server packet
 					output+="play-ok~"+balance+"~"+wager+"~";
					// output response
					for (int i=0;i<drawnNumbers.length;i++) output+=drawnNumbers[i]+"~";
					break;
				}
			}
		}
		return output;
	} // buildResponse()

	static int[] getSpotStates() {
		return spotStates;
	}
	
	// checks that the bet can be placed
	static boolean checkBet()
	{
		// The checks apply only outside a refresh or with userFlag set.
		if (!Net.refreshing || Config.userFlag) {
			// bet exceeds balance
			if (KenoScreen.multiplier>KenoScreen.balance) {
				// a lower multiplier is still affordable
				if (Display.multiplierFor(((Sprite)Main.screen.items[1]).frame)<=KenoScreen.balance) {
					// choose again from post screen
					Game.openStart();
					// clear play entry
					Menu.history.pop();
					// put in post choose entry
					Menu.history.push(Game.previousScreen);
					return false;
				}
				// no multiplier priced low enough
				Game.openFail();
				// clear play entry
				Menu.history.pop();					
				// put in post-fail entry
				Menu.history.push(Game.previousScreen);
				return false;
			} // if multi > bet
			// no spots selected
			if (KenoScreen.pickedSpots.size()==0) {
				// With no picks the player gets a message and the top history entry is replaced by
				// the previous screen.
				KenoScreen.phase=NORMAL_STATE;
				Config.showMessage("CHOOSE SPOTS","Please choose up to 15 spots to make your bet",false);
				Game.screenHolder.setCallback(null);
				Menu.history.pop();		// clears play stack
				// now on option list
				Menu.history.push(Game.previousScreen);
				return false;
			}
		}
		return true;
	}

	static int beginPlay()
	{
		// requestType 2 makes buildResponse produce a play reply.
		KenoScreen.requestType=2;
		return 2;
	}

	static Vector getPickedSpots()
	{
		return KenoScreen.pickedSpots;
	}

	static Vector getSavedSpots()
	{
		return KenoScreen.savedSpots;
	}

	static int setPickCount(int count)
	{
		return pickCount=count;
	}

	static boolean resetSelector()
	{
		return atSelector=false;
	}

	static void renderFrom(KenoScreen draw)
	{
		draw.drawCursor();
	}
	
} // End KenoScreen
