/*
 * Turns device key codes into changes on the shared BattleCanvas state. handleKey first maps
 * number-pad keys onto the direction and fire codes. It then takes exactly one branch, in a fixed
 * priority: load error, pause, the open in-game menu, menu-opening keys, soft or pound keys, and
 * finally a handler chosen by game.phase and sub-state fields such as counters, animState,
 * statusMenu and battleState. Branches mostly change fields and call repaint, and screen switches
 * go through loadPhase, usually after releaseImages. runMenuAction and changeVolume serve the
 * in-game menu, and helpOpen is the only state this class keeps itself.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Turns key presses into state changes on the shared BattleCanvas, dispatching on phase and its
 * sub-state fields.
 */
class KeyHandler
{
     /**
      * The canvas whose public fields this handler reads and writes. It is set once by the
      * constructor and never reassigned here.
      */
     BattleCanvas game;
	/**
	 * The negative codes are the game key codes compared below.
	 */
	public static final int KEY_UP=-1,KEY_DOWN=-6,KEY_LEFT=-2,KEY_RIGHT=-5,KEY_FIRE=-20,KEY_CODE_NEG8=-8,
	KEY_CODE_NEG10=-10,KEY_SELECT=-22,KEY_SOFT=-21,KEY_STAR=Canvas.KEY_STAR,KEY_POUND=Canvas.KEY_POUND;
	/**
	 * Set by menu entry 1 and cleared by fire, select or the soft key while the menu is open.
	 * While it is set, up and down do not move pause_index.
	 */
	public  boolean helpOpen=false;

	/**
	 * Only stores the canvas reference; helpOpen starts false.
	 */
	public 	KeyHandler(BattleCanvas game)
	{
		this.game=game;	
	}
/**
 * Stores index as pause_index and then acts on it. 0 clears busy to resume play, 1 sets helpOpen,
 * 2 steps the volume up, 3 resets and loads phase 30, and 4 ends the MIDlet. Any other index only
 * sets pause_index.
 */
public void runMenuAction(int index)
{
	game.pause_index=index;
	if(index==0)
	{
		game.busy=false;
		game.fullRedraw=true;
	}
	
	else if(index==1)
	{
		// helpOpen only goes from false to true here; a help screen that is already open stays
		// open.
		if(helpOpen==false)
			helpOpen=!helpOpen;
	}
	else if(index==2)
	{
		// Same step as changeVolume with up true: 3 wraps to 0 and the music is replayed.
		game.settings[1]++;
		game.settings[1]%=4;
		game.playMusic("snd2",false);
	}
	else if(index==3)
	{
		// Images, status menu and frame state are cleared before loadPhase switches to phase 30,
		// whose handler drives titleMenu. resetGame runs afterwards, and busy is cleared so later
		// keys reach the phase 30 handler instead of the menu.
		game.releaseImages(1000);
		game.statusMenu[0]=0;
		game.statusMenu[1]=0;
		game.resetFrameState();
		game.loadPhase(30,"49:29:24:",false);
		game.resetGame();
		game.busy=false;
		game.repaint();
	}
	else if(index==4)
	{
		// notifyDestroyed tells the MIDP runtime that the MIDlet has finished.
		game.midlet.notifyDestroyed();
	}
}
/**
 * Used by right and left on menu entry 2. Only settings[1] and the music are affected.
 */
public void changeVolume(int item,boolean up)
{
	if(up)
	{
		// settings[1] cycles through 0..3. +1 steps up and +3 steps down with wrap, so 0 goes to 3;
		// music is replayed after each change.
		game.settings[1]++;
		game.settings[1]%=4;
			game.playMusic("snd2",false);
		
	}
	else 
	{
			game.settings[1]+=3;
		game.settings[1]%=4;
			game.playMusic("snd2",false);
	}
}
/**
 * Entry point for each key press. Exactly one top-level branch runs, and only the entry-picking
 * fire branches of phases 1300 and 1520 return early. Keys that match no case in the chosen branch
 * are ignored, sometimes without a repaint.
 */
protected void handleKey(int key)
{
	// Map the number pad onto the direction and fire codes
	switch (key)
	{
	case Canvas.KEY_NUM2:
		key=KEY_UP;
		break;
	case Canvas.KEY_NUM4:
		key=KEY_LEFT;
		break;
	case Canvas.KEY_NUM6:key=KEY_RIGHT;
	break;
	case Canvas.KEY_NUM8:key=KEY_DOWN;
	break;
	// KEY_NUM5 becomes fire. Any other code, such as KEY_STAR, KEY_POUND or the negative codes,
	// passes through unchanged.
	case Canvas.KEY_NUM5:key=KEY_FIRE;
	default:
		break;
	}
	// Checks run in a fixed order: load error, pause, open menu, menu key, soft/pound keys, then
	// the handler for the current phase.
	if(game.phase==999)
	{
		// In phase 999 every key only calls showLoadError; no other state changes.
		game.showLoadError();
	}
	else if(game.paused==true)
	{
		// While paused only soft or pound resumes play. Other keys are ignored and do not repaint.
		if(key==KEY_SOFT||key==KEY_POUND)
		{
			game.paused=false;
			game.fullRedraw=true;
			game.repaint();
		}
	}
	else if(game.busy==true)
	{
		// busy means the in-game menu is open. Each key here ends in the repaint at the bottom of
		// this branch.
		if(key==KEY_UP)
		{
			if(helpOpen==false)
			{
				// The in-game menu has 5 entries. +4 mod 5 steps back, so 0 goes to 4, and +1
				// wraps 4 to 0. While helpOpen is set the selection is frozen.
				game.pause_index+=4;
				game.pause_index%=5;
			}
		}
		else if(key==KEY_DOWN)
		{
			if(helpOpen==false)
			{
				game.pause_index+=1;
				game.pause_index%=5;
			}
		}
		else if(key==KEY_FIRE||key==KEY_SELECT)
		{
			// When help is open, fire closes help and the menu together and sets pause_index back
			// to 0. Otherwise the highlighted entry runs through runMenuAction.
			if(helpOpen==true)
			{
				
				game.fullRedraw=true;
				helpOpen=!helpOpen;
				game.busy=false;
				game.pause_index=0;
			}
			else 
			{
				runMenuAction(game.pause_index);
			}
			
		}
		else if(key==KEY_RIGHT)
		{
			// On entry 1 right and left page the help between 0 and 10. On entry 2 they change the
			// volume. On other entries they do nothing.
			if(game.pause_index==1)
			{
				if(game.helpPage<10)
				game.helpPage++;
			}
			else if(game.pause_index==2)
				changeVolume(2,true);
		}
		else if(key==KEY_LEFT)
		{
			if(game.pause_index==1)
			{
				if(game.helpPage>0)
				game.helpPage--;
			}
			else if(game.pause_index==2)
				changeVolume(2,false);
		}
		else if(key==KEY_SOFT)
		{
			// The soft key closes help and the menu but leaves pause_index where it is, which is 1
			// because up and down are frozen while help is open.
			if(helpOpen==true)
			{
				game.fullRedraw=true;
				helpOpen=!helpOpen;
				game.busy=false;
			}
		}
		game.repaint();
	}
	else if((game.phase==20||game.phase==30)==false&&(key==KEY_STAR||key==KEY_SELECT))
	{
		// Star or select reach here only outside phases 20 and 30. busy is set only when phase is
		// 1000 or higher, so lower phases just repaint.
		if(game.phase>=1000)
		if(key!=777)
		{
			game.busy=true;
			
		}
		game.repaint();
	}
	else if(key==KEY_POUND||key==KEY_SOFT)
	{
		// Each phase has its own soft or pound action. Phases 1000 and 2000 open status screen
		// 5000, 1001..1005 reset, and most scene phases set paused, which the paused branch above
		// clears on the next soft or pound key.
		if(game.phase==1000||game.phase==2000)
		{
			// callerPhase records the phase that opened the 5000 screen. The 5000 handlers read it to
			// decide where to return and what an item does.
			game.callerPhase=game.phase;
			game.statusMenu[0]=0;
			game.statusMenu[1]=0;
			game.loadPhase(5000,"55:56:",false);
			game.repaint();
		}
		else if(game.phase>=1001&&game.phase<=1005)
		{
			game.fullRedraw=true;
			game.reset();
			game.repaint();
		}
		else if(game.phase==1010||game.phase==1020)
		{
			game.paused=true;
			game.repaint();
		}
		else if(game.phase==1100)
		{
			// The first press jumps counters[1] to 7 and a second press at 7 pauses. For example,
			// 3 becomes 7 with a repaint, and the next press pauses. Values above 7 only set
			// fullRedraw.
			game.fullRedraw=true;
			if(game.counters[1]<7)
			{
				game.counters[1]=7;
				game.repaint();
			}
			else if(game.counters[1]==7)
			{
				game.paused=true;
				game.repaint();
			}
		}
		else if(game.phase==1200)
		{
			game.fullRedraw=true;
			if(game.counters[1]<7)
			{
				game.counters[1]=7;
				game.repaint();
			}
			else if(game.counters[1]==7)
			{
				game.paused=true;
				game.repaint();
			}
		}
		else if(game.phase==1300)
		{
			// Sub-state 11 is the entry-picking state. There the key cancels: the state goes back
			// to 1, the three slots 3..5 are cleared, and each pickedEntries row with a
			// non-negative [3] is written back to entries at that index. Other sub-states pause.
			if(game.counters[7]==11)
			{
				game.counters[7]=1;
				game.fullRedraw=true;
				// Put the picked entries back into the list
				for (int i=0;i<3;i++)
				{
					game.dishCombo.slots[i+3]=-1;
					if(game.pickedEntries[i][3]>=0)
					{
						game.entries[game.pickedEntries[i][3]][0]=game.pickedEntries[i][0];
						game.entries[game.pickedEntries[i][3]][1]=game.pickedEntries[i][1];
						game.entries[game.pickedEntries[i][3]][2]=game.pickedEntries[i][2];
					}
				}
				game.repaint();
			}
			else
			{
				game.paused=true;
				game.repaint();
			}
		}
		else if(game.phase==1400)
		{
			game.paused=true;
			game.repaint();
		}
		else if(game.phase==2500)
		{
			game.paused=true;
			game.repaint();
		}
		else if(game.phase==1410||game.phase==1430)
		{
			// A negative counters[0], as left by the 1400 fire branch, makes the key reload phase
			// 1400 with a frame reset. Otherwise it does the same counters[1] skip-then-pause as
			// phase 1100.
			if(game.counters[0]<0)
			{
				game.loadPhase(1400,"03:05:21:58:",true);
				game.fullRedraw=true;
				game.resetFrameState();
			}
			else
			{
				game.fullRedraw=true;
				if(game.counters[1]<7)
				{
					game.counters[1]=7;
					game.repaint();
				}
				else if(game.counters[1]==7)
				{
					game.paused=true;
					game.repaint();
				}
			}
			game.repaint();
		}
		else if(game.phase==1420)
		{
			// Phase 1420 always goes back to 1400, without resetting frame state.
			game.loadPhase(1400,"03:05:21:58:",true);
			game.fullRedraw=true;
			game.repaint();
		}
		else if(game.phase==1500)
		{
			// Phase 1500 only skips counters[1] to 7 and never pauses.
			if(game.counters[1]<7)
			{
				game.counters[1]=7;
				game.repaint();
			}
		}
		else if(game.phase>=1501&&game.phase<=1530)
		{
			// In 1520 the key goes back to 1502 and restores picked entries, the same as the 1300
			// cancel. Phases 1501..1530 other than 1520 pause instead.
			if(game.phase==1520)
			{
				game.phase=1502;
				for (int i=0;i<3;i++)
				{
					game.dishCombo.slots[i+3]=-1;
					if(game.pickedEntries[i][3]>=0)
					{
						game.entries[game.pickedEntries[i][3]][0]=game.pickedEntries[i][0];
						game.entries[game.pickedEntries[i][3]][1]=game.pickedEntries[i][1];
						game.entries[game.pickedEntries[i][3]][2]=game.pickedEntries[i][2];
					}
				}
				game.repaint();
			}
			else
			{
				game.paused=true;
				game.repaint();
			}
		}
		else if(game.phase==5000)
		{
			// statusMenu[0] tells the 5000 screen layers apart. At 0, leaving goes back by callerPhase;
			// from 1 or 2 it drops to the top layer, except that callerPhase 2500 reloads the level.
			if(game.statusMenu[0]==0)
			{
				if(game.callerPhase==1000)
				{
					// For callerPhase 1000 the images are released and the layout rebuilt before
					// phase 1000 is reloaded. A callerPhase other than 1000 or 2000 leaves phase
					// at 5000 and only redraws.
					game.resetFrameState();
					game.releaseImages(10000);
					game.initLayout(1000);
					game.loadPhase(game.callerPhase,"16:36:43:44:45:46:47:",true);
				}
				else if(game.callerPhase==2000)
				{
					game.releaseImages(10000);
					game.resetFrameState();
					game.startStage();
				}
				game.fullRedraw=true;
				game.repaint();
			}
			else if(game.statusMenu[0]==1)
			{
				// Layer 1 opened from battle, through action 1 of character 0, returns straight to
				// the battle through loadBattle. statusMenu[0] is left at 1.
				if(game.callerPhase==2500)
				{
					game.releaseImages(10000);
					game.loadBattle();
				}
				else
				{
					game.statusMenu[0]=0;
					game.releaseImages(10000);
					game.loadPhase(5000,"16:44:20:53:54:55:56:",false);
					game.repaint();
				}
			}
			else if(game.statusMenu[0]==2)
			{
				game.statusMenu[0]=0;
				game.releaseImages(10000);
				game.loadPhase(5000,"16:44:20:53:54:55:56:",false);
				game.repaint();
			}
		}
		else if(game.phase==2500)
		{
			if(game.battleState==1)
			{
				game.battleState=0;
				game.repaint();
			}
			else if(game.battleState==2)
			{
				game.battleState=1;
				game.repaint();
			}
		}
		else if(game.phase==1520)
		{
			if(game.dishCombo.slots[3]==-1&&game.dishCombo.slots[4]==-1&&game.dishCombo.slots[5]==-1)
			{
				game.phase=1502;
			}
			else
			{
				for (int i=3;i<6;i++)
				{
					if(game.dishCombo.slots[i]>-1)
					{
						game.addEntry(game.dishCombo.slots[i],-2,game.dishCombo.costs[game.dishCombo.slots[i]*2+1]);
						game.dishCombo.slots[i]=-1;
					}
				}
			}
			game.repaint();
		}
	}
	else if(game.phase==20)
	{
		// Phase 20 moves to phase 30 on fire or select; other keys are ignored.
		if(key==KEY_FIRE||key==KEY_SELECT)
		{
			game.phase=30;
			game.repaint();
		}
	}
	else if(game.phase==30)
	{
		// Both images load on the first key in phase 30 that finds them null. Any exception from
		// createImage is swallowed and the field stays null, so the next key tries again.
		try
		{
			if(game.mapTile3Image==null)
				game.mapTile3Image=Image.createImage("/img/mapTile03.png");
			if(game.icon2Image==null)
				game.icon2Image=Image.createImage("/img/icon2.png");
	}
		catch(Exception e){}
		if(key==KEY_UP)
		{
			// titleMenu[0] cycles 0..5. Up adds 5 to step back with wrap (0 goes to 5), and down
			// adds 1 (5 goes to 0).
			game.titleMenu[0]+=5;
			game.titleMenu[0]%=6;
			game.repaint();
		}
		else if(key==KEY_DOWN)
		{
			game.titleMenu[0]+=1;
			game.titleMenu[0]%=6;
			game.repaint();
		}
		else if(key==KEY_FIRE||key==KEY_SELECT)
		{
			// Entry 0 loads level 0 into phase 1010 and entry 1 calls loadGame then reset. Entries
			// 2, 3 and 4 go to phases 300, 100 and 200, whose handlers return to 30 on fire. Entry
			// 5 ends the MIDlet.
			if(game.titleMenu[0]==0)
			{
				game.releaseImages(10000);
				game.mapView.loadLevel(0);
				game.loadPhase(1010,"16:23:25:39:00:",true);
			}
			else if(game.titleMenu[0]==1)
			{
				game.loadGame();
				game.reset();
			}
			else if(game.titleMenu[0]==2)
			{
				game.phase=300;
			}
			else if(game.titleMenu[0]==3)
			{
				game.phase=100;
			}
			else if(game.titleMenu[0]==4)
			{
				game.phase=200;
			}
			else if(game.titleMenu[0]==5)
			{
				 game.midlet.notifyDestroyed();
			}
			
			game.repaint();
		}
	}
	else if(game.phase==100)
	{
		// With two rows, +1 mod 2 moves either way, so up and down both toggle settings[0]. Right
		// and left change settings[1] on row 0 (3 wraps to 0, 0 back to 3) and toggle settings[3]
		// on row 1. Fire returns to phase 30.
		if(key==KEY_UP)
		{
			game.settings[0]++;
			game.settings[0]%=2;
			game.repaint();
		}
		else if(key==KEY_DOWN)
		{
			game.settings[0]++;
			game.settings[0]%=2;
			game.repaint();
		}
		else if(key==KEY_FIRE)
		{
			game.phase=30;
			game.repaint();
		}
		else if(key==KEY_RIGHT)
		{
			if(game.settings[0]==0)
			{
				game.settings[1]++;
				game.settings[1]%=4;
				game.playMusic("snd2",false);
			}
			else if(game.settings[0]==1)
			{
				game.settings[3]++;
				game.settings[3]%=2;
			}
			else if(game.settings[0]==3)
			{
				game.phase=30;
			}
			game.repaint();
		}
		else if(key==KEY_LEFT)
		{
			if(game.settings[0]==0)
			{
				game.settings[1]+=3;
				game.settings[1]%=4;
				game.playMusic("snd2",false);
			}
			else if(game.settings[0]==1)
			{
				game.settings[3]++;
				game.settings[3]%=2;
			}
			else if(game.settings[0]==3)
			{
				game.phase=30;
			}
			game.repaint();
		}
	}
	else if(game.phase==200)
	{
		// Phase 200 returns to phase 30 on fire, and every key repaints.
		if(key==KEY_FIRE)
			game.phase=30;
		game.repaint();
	}
	else if(game.phase==300)
	{
		// Help pages run 0..10. helpPage is set back to 0 on leaving, so the next visit starts on
		// page 0.
		if(key==KEY_FIRE)
		{
			game.helpPage=0;
			game.phase=30;
		}
		else if(key==KEY_RIGHT)
		{
			if(game.helpPage<10)
				game.helpPage++;
		}
		else if(key==KEY_LEFT)
		{
			if(game.helpPage>0)
				game.helpPage--;
		}
		game.repaint();
	}
	else if(game.phase==1000)
	{
		if(key==KEY_DOWN||key==KEY_LEFT)
		{
			// place cycles 0..4. Down and left add 4, stepping back with wrap.
			game.place+=4;
			game.place%=5;
			game.fullRedraw=true;
		}
		else if(key==KEY_UP||key==KEY_RIGHT)
		{
			game.place+=1;
			game.place%=5;
			game.fullRedraw=true;
		}
		else if(key==KEY_FIRE)
		{
			game.fullRedraw=true;
			// 1001+place maps place 0..4 onto 1001..1005, the range handled further down.
			game.loadPhase(1001+game.place,"23:44:45:",false);
			// rewardPending[0] guards a one-time setup. Only the first fire sets both flags and zeroes
			// bonus.
			if(game.rewardPending[0]==false)
			{
				game.rewardPending[0]=true;
				game.rewardPending[1]=true;
				game.bonus=0;
			}
		}
		else if(key==KEY_SOFT)
		{
			game.callerPhase=game.phase;
			game.releaseImages(10000);
			game.statusMenu[0]=0;
			game.loadPhase(5000,"55:56:",false);
		}
	}
	else if(game.phase>=1001&&game.phase<=1005)
	{
		// Only fire acts here. In phase 1001 a true isFull(-1) reloads level 0 and resets.
		// Otherwise flagsSaved[0] picks the first-visit scene. Other phases route by place.
		if(key==KEY_FIRE)
		{
			if(game.phase==1001)
			{
				if(game.isFull(-1))
				{
					game.mapView.loadLevel(0);
					game.reset();
				}
				else 
				{
					game.releaseImages(1000);
					// The first visit clears the dialog lines, sets animState to (1,0,-1) and
					// enters 1010. Setting flagsSaved[0] to 1 sends later visits straight to 1100.
					if(game.flagsSaved[0]==0)
					{
						game.dialogText.lines=null;
						game.setAnimState(1,0,-1);
						game.loadPhase(1010,"00:16:17:23:24:25:39:40:41:42:",true);
						game.flagsSaved[0]=1;
					}
					else 
					{
						game.resetFrameState();
						game.loadPhase(1100,"00:40:41:42:44:45:",true);
					}
				}
			}
			else 
			{
				// Frame state and images are cleared before the chosen place loads its level and
				// phase: place 0 to 1100, 1 to 1200, 3 to 1400, and 4 to 1500 with slots and grid
				// cleared.
				game.resetFrameState();
				game.releaseImages(1000);
				if(game.place==0)
				{
					game.mapView.loadLevel(0);
					 game.loadPhase(1100,"00:40:41:42:44:45:",true);
				}
				else if(game.place==1)
				{
					game.mapView.loadLevel(1);
					game.loadPhase(1200,"00:03:16:24:38:39:44:45:",true);
				}
				else if(game.place==2)
				{
					// Place 2 enters 1300 only when month==10 and week==1; otherwise the
					// game resets.
					if(game.month==10&&game.week==1)
					{
						
						game.mapView.loadLevel(4);
						// dishCombo may be null here, so clearSlots is skipped in that case.
						if(game.dishCombo!=null)
						game.dishCombo.clearSlots();
						game.clearGrid();
						game.loadPhase(1300,"17:01:20:22:23:24:25:39:55:",true);
					}
					else 
						game.reset();
				}
				else if(game.place==3)
				{
					game.mapView.loadLevel(3);
					game.loadPhase(1400,"03:05:21:58:",true);
				}
				else if(game.place==4)
				{
					game.mapView.loadLevel(4);
					if(game.dishCombo!=null)
					game.dishCombo.clearSlots();
					game.clearGrid();
					game.loadPhase(1500,"01:17:18:20:22:23:24:25:39:44:45:",true);
				}
			}
			game.fullRedraw=true;
			game.repaint();
		}
	}
	else if(game.phase==1010)
	{
		// In 1010 fire usually only repaints; the single state change is advanceWeek in sub-state
		// 6. With animState[1] at 0 or 1 and animState[2] negative, keys do nothing.
		if(game.animState[0]==0)
		{
			if(key==KEY_FIRE)
			{
				game.repaint();
			}
		}
		else if(game.animState[0]==1)
		{
			if(game.animState[1]==0)
			{
				if(game.animState[2]<0)
				{
					
				}
				else if(key==KEY_FIRE)
				{
					game.repaint();
				}
			}
			else if(game.animState[1]==1)
			{
				if(game.animState[2]<0)
				{
					
				}
				else 
				{
					if(key==KEY_FIRE)
						game.repaint();
				}
			}
			else if(game.animState[1]==2)
			{
				if(key==KEY_FIRE)
				{
					game.repaint();
				}
			}
			else if(game.animState[1]==3)
			{
				if(key==KEY_FIRE)
				{
					game.repaint();
				}
			}
			else if(game.animState[1]==4)
			{
				if(key==KEY_FIRE)
				{
					game.repaint();
				}
			}
			else if(game.animState[1]==5)
			{
				if(key==KEY_FIRE)
				{
					game.repaint();
				}
			}
			else if(game.animState[1]==6)
			{
			
				if(key==KEY_FIRE)
				{

					game.advanceWeek();
					game.repaint();
				}
			}
		}
	}
	else if(game.phase==1020)
	{
		// Fire steps animState[1] up to 3 in states 4 and 5 and up to 6 in state 6. For example,
		// at (4,2) one fire gives (4,3) and the next ends the scene. At the end, year 9 month 10
		// loads phase 1300 on level 4; any other date resets.
		if(key==KEY_FIRE)
		{
			if(game.animState[0]==4)
			{
				if(game.animState[1]<3)
					game.animState[1]++;
				else 
				{
					if(game.year==9&&game.month==10)
					{
						game.fullRedraw=true;
						game.resetFrameState();
						game.mapView.loadLevel(4);
						game.loadPhase(1300,"17:01:20:22:23:24:25:39:55:",true);
					}
					else
					{
						game.reset();
					}
				}
				
			}
			else if(game.animState[0]==5)
			{
				if(game.animState[1]<3)
					game.animState[1]++;
				else 
				{
					if(game.year==9&&game.month==10)
					{
						game.fullRedraw=true;
						game.resetFrameState();
						game.mapView.loadLevel(4);
						game.loadPhase(1300,"17:01:20:22:23:24:25:39:55:",true);
					}
					else
					{
						game.reset();
					}
				}
				game.repaint();
			}
			else if(game.animState[0]==6)
			{
				if(game.animState[1]<6)
					game.animState[1]++;
				else 
				{
					if(game.year==9&&game.month==10)
					{
						game.fullRedraw=true;
						game.resetFrameState();

						game.mapView.loadLevel(4);
						game.loadPhase(1300,"17:01:20:22:23:24:25:39:55:",true);
					
					}
					else
					{
						game.reset();
					}
				}
			}
			// After any fire in 1020, place is forced to 2.
			game.place=2;
			game.repaint();
		}
	}
	else if(game.phase==1100)
	{
		// advanceWeek runs only once counters[1] has reached 7, which the soft or pound branch can
		// force.
		if(key==KEY_FIRE)
		{
			if(game.counters[1]==7)
				game.advanceWeek();
			game.repaint();
		}
	}
	else if(game.phase==1200)
	{
		// Unlike 1100, every key is ignored here until counters[1] is 7.
		if(game.counters[1]==7)
		{
			if(key==KEY_FIRE)
			{
				game.advanceWeek();
				game.repaint();
			}
		}
	}
	else if(game.phase==1300)
	{
		// counters[7] drives phase 1300. In state 0 any key counts counters[1] up; from 0, three
		// keys reach 3, and the fourth sets it back to 0 and enters state 1.
		if(game.counters[7]==0)
		{
						if(game.counters[1]<3)
							game.counters[1]++;
						else 
						{
							game.counters[1]=0;
							game.counters[7]=1;
						}
			game.repaint();
		}
		else if(game.counters[7]==1)
		{
			// In state 1 every direction flips basicChosen. Fire goes to state 10 when it is set
			// or to the picking state 11 otherwise, clearing counters[1] and [2].
			if(key==KEY_UP||key==KEY_DOWN||key==KEY_LEFT||key==KEY_RIGHT)
			{
				game.dishCombo.basicChosen=!game.dishCombo.basicChosen;
			}
			else if(key==KEY_FIRE)
			{
				game.fullRedraw=true;
				if(game.dishCombo.basicChosen)
				{
					game.counters[1]=0;
					game.counters[2]=0;
					game.counters[7]=10;
				}
				else
				{
					game.counters[1]=0;
					game.counters[2]=0;
					game.counters[7]=11;
				}
			}
					
			game.repaint();
		}
		else if(game.counters[7]==11)
		{
			// In state 11 fire acts only on an entry whose [1] is negative and whose [0] is
			// non-negative. If all of slots 3..5 are already filled, nothing is copied, but the
			// count check below still runs.
			if(key==KEY_UP)
			{
				// The cursor covers 10 entries in two rows of five. Up or down adds 5 to switch
				// row (3 goes to 8), left adds 9 to step back with wrap, and right adds 1.
				game.cursor+=5;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_DOWN)
			{
				game.cursor+=5;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_LEFT)
			{
				game.cursor+=9;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_RIGHT)
			{
				game.cursor+=1;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_FIRE&&game.entries[game.cursor][1]<0&&game.entries[game.cursor][0]>=0)
			{
				// Move the selected entry into the first free slot
				for (int i=3;i<6;i++)
					if(game.dishCombo.slots[i]==-1)
					{
						// The entry is copied into pickedEntries before removeEntry, and
						// pickedEntries[][3] keeps its list index. The soft-key cancel in phase 1300
						// uses that index to write it back.
						game.dishCombo.slots[i]=game.entries[game.cursor][0];
						game.pickedEntries[i-3][0]=game.entries[game.cursor][0];
						game.pickedEntries[i-3][1]=game.entries[game.cursor][1];
						game.pickedEntries[i-3][2]=game.entries[game.cursor][2];
						game.pickedEntries[i-3][3]=game.cursor;
						game.removeEntry(game.cursor);
						break;
					}
				// This switches state only when countFilled(0) <= countFilled(3); otherwise the player
				// keeps picking. The return skips every later branch.
				if(game.dishCombo.countFilled(0)<=game.dishCombo.countFilled(3))
				{
					game.counters[1]=0;
					game.counters[2]=0;
					game.counters[7]=10;
				}
				game.repaint();
				return;
			}
		}
		else if(game.counters[7]==20)
		{
			// Integer division truncates, so stats[0]=57 adds 5. With stats[4]=1 the target is
			// 100: a score of 106 gives 23, 94 gives 21, and 95..105 gives 22.
			int score=0,target=0;
			// When condition 1500 is met, dishCombo.totalCost()*10 joins the score. For example,
			// stats[0]=57, stats[1]=30 and totalCost 4 give 5+40+3=48. With stats[4]=0 the target
			// is 50, and 48 lies within 45..55, so the state becomes 22.
			if(game.conditions.isConditionMet(1500))
			{
				score=game.stats[0]/10+game.dishCombo.totalCost()*10+game.stats[1]/10;
				target=(game.stats[4]+1)*50;
			}
			else 
			{
				score=game.stats[0]/10+game.stats[1]/10;
			
				target=(game.stats[4]+1)*50;
			}
			// Scores inside target±5 give 22; above that give 23 and below give 21.
			if(score>target+5)
				game.counters[7]=23;
			else if(score<target-5)
				game.counters[7]=21;
			else 
				game.counters[7]=22;
			game.fullRedraw=true;
			game.repaint();	
		}
		else if(game.counters[7]>=21&&game.counters[7]<=23)
		{
			// The next key shifts result states 21..23 to 26..28, and a key in 26..28 advances the
			// week.
			game.counters[7]+=5;
			game.repaint();
		}
		else if(game.counters[7]>=26&&game.counters[7]<=28)
		{
			game.advanceWeek();
			game.repaint();
		}
		
	
	}
	else if(game.phase==1400)
	{
		// counters[2] cycles 0..2, with left adding 2 to step back. Fire picks 1410, 1420 (after
		// clearing partners[*][4] and party[*][0]) or 1430.
		if(key==KEY_LEFT)
		{
			game.counters[2]+=2;
			game.counters[2]%=3;
		}
		else if(key==KEY_RIGHT)
		{
			game.counters[2]+=1;
			game.counters[2]%=3;
		}
		else if(key==KEY_FIRE)
		{
			if(game.counters[2]==0)
			{
				game.resetFrameState();
				game.releaseImages(10000);
				game.mapView.loadLevel(3);
					game.loadPhase(1410,"03:05:18:19:20:58:41:42:44:45:",false);
			}
			else if(game.counters[2]==1)
			{
				game.partners[0][4]=0;
				game.partners[1][4]=0;
				game.party[0][0]=-1;
				game.party[1][0]=-1;
				game.releaseImages(10000);
			
				game.mapView.loadLevel(3);
				game.loadPhase(1420,"03:05:16:23:58:26:37:44:45:",false);
				game.resetFrameState();
		
			}
			else if(game.counters[2]==2)
			{
				game.resetFrameState();
				game.counters[0]=-1;
				game.loadPhase(1430,"03:05:58:26:23:37:41:42:44:45:",false);
			}
			// counters[0] is -1 after every fire here, written after the loadPhase calls so it
			// holds even if they changed it. The 1410, 1420 and 1430 handlers read -1 as their
			// starting state.
			game.counters[0]=-1;
		}
	}
	else if(game.phase==1410)
	{
		// The first fire lifts counters[0] from negative to 0. Later fires advance the week and
		// reset frame state, but only when counters[1] is 7.
		if(key==KEY_FIRE)
		{
			if(game.counters[0]<0)
				game.counters[0]=0;
			else if(game.counters[1]==7)
			{
				game.advanceWeek();
				game.resetFrameState();
			}
			game.repaint();
		}
	}
	else if(game.phase==1420)
	{
		// Fire only moves counters[0] from -1 to 0, and this handler does not repaint.
		if(key==KEY_FIRE)
		{
			if(game.counters[0]==-1)
				game.counters[0]++;
		}
	}
	else if(game.phase==1430)
	{
		// While counters[0] is -1, up and down toggle counters[4] between 0 and 1. Fire copies it
		// to charIndex, sets counters[0] to 1 and stores isConditionMet(302) in lastActionOk.
		// After that, any key advances the week once counters[1] is 7.
		if(game.counters[0]==-1)
		{
			if(key==KEY_UP)
			{
				game.counters[4]+=1;
				game.counters[4]%=2;
				
			}
			else if(key==KEY_DOWN)
			{
				game.counters[4]+=1;
				game.counters[4]%=2;
				
			}
			else if(key==KEY_FIRE)
			{
				game.charIndex=game.counters[4];
				game.counters[0]=1;
				game.lastActionOk=game.conditions.isConditionMet(302);
				
			}
		}
		else if(game.counters[0]==1)
		{
			if(game.counters[1]==7)
				game.advanceWeek();
		}
		game.repaint();
	}
	else if(game.phase>=1501&&game.phase<=1530)
	{
		// As in 1300 state 0, the fourth fire from counters[1]=0 moves on to 1502 with a frame
		// reset.
		if(game.phase==1501)
		{
			if(key==KEY_FIRE)
			{
				if(game.counters[1]<3)
					game.counters[1]++;
				else
				{
					game.phase=1502;
					game.resetFrameState();
				}
				game.repaint();
			}
		}
		else if(game.phase==1502)
		{
			if(key==KEY_UP||key==KEY_DOWN||key==KEY_LEFT||key==KEY_RIGHT)
			{
				game.dishCombo.basicChosen=!game.dishCombo.basicChosen;
			}
			else if(key==KEY_FIRE)
			{
			
				// phase is set to 1520 before loadPhase(1520) as well. Both choices end with
				// resetFrameState.
				if(game.dishCombo.basicChosen)
				{
					game.phase=1510;
				}
				else
				{
					game.phase=1520;
					game.loadPhase(1520,"55:21:",false);
				}
				game.resetFrameState();
			}
					
			game.repaint();
		}
		else if(game.phase==1520)
		{
			if(key==KEY_UP)
			{
				game.cursor+=5;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_DOWN)
			{
				game.cursor+=5;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_LEFT)
			{
				game.cursor+=9;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_RIGHT)
			{
				game.cursor+=1;
				game.cursor%=10;
				game.repaint();
			}
			else if(key==KEY_FIRE&&game.entries[game.cursor][1]<0&&game.entries[game.cursor][0]>=0)
			{
				// Move the selected entry into the first free slot
				for (int i=3;i<6;i++)
					if(game.dishCombo.slots[i]==-1)
					{
						game.dishCombo.slots[i]=game.entries[game.cursor][0];
						game.pickedEntries[i-3][0]=game.entries[game.cursor][0];
						game.pickedEntries[i-3][1]=game.entries[game.cursor][1];
						game.pickedEntries[i-3][2]=game.entries[game.cursor][2];
						game.pickedEntries[i-3][3]=game.cursor;
						game.removeEntry(game.cursor);
						break;
					}
				// Same count check as phase 1300, but it switches the phase to 1510 instead of a
				// counters[7] state.
				if(game.dishCombo.countFilled(0)<=game.dishCombo.countFilled(3))
				{
					game.phase=1510;
				}
				game.repaint();
				return;
			}
		}
		else if(game.phase==1530)
		{
			// Any key acts in 1530. Month 10 week 1 calls chooseRandomScene. Otherwise the first
			// key sets counters[2] from 0 to 1 and the next compacts entries and advances the
			// week.
			if(game.month==10&&game.week==1)
			{
				game.chooseRandomScene();
			}
			else {
				if(game.counters[2]==0)
					game.counters[2]++;
				else 
				{
					game.compactEntries();
					game.advanceWeek();
				}
			}
			game.repaint();
		}
	}
	else if(game.phase==5000)
	{
		// At layer 0 statusMenu[1] toggles between two rows. Fire on 0 opens item layer 1 and fire
		// on 1 opens layer 2, each after releaseImages(0), with statusMenu[1] back to 0.
		if(game.statusMenu[0]==0)
		{
			if(key==KEY_UP)
			{
				// statusMenu[1] toggles between 0 and 1 with either key.
				game.statusMenu[1]+=1;
				game.statusMenu[1]%=2;
				game.repaint();
			}
			else if(key==KEY_DOWN)
			{
				game.statusMenu[1]+=1;
				game.statusMenu[1]%=2;
				game.repaint();
			}
			else if(key==KEY_FIRE)
			{
				if(game.statusMenu[1]==0)
				{
					
					game.releaseImages(0);
					game.loadPhase(5000,"16:20:53:54:55:",true);
					game.statusMenu[0]=1;
					game.statusMenu[1]=0;
					game.repaint();
				}
				else if(game.statusMenu[1]==1)
				{
							
					game.releaseImages(0);
					game.loadPhase(5000,"20:26:53:54:55:57:",true);
					game.statusMenu[0]=2;
					game.statusMenu[1]=0;
					game.repaint();
				}
				else if(game.statusMenu[1]==2)
				{
		
					game.releaseImages(0);
					game.titleMenu[0]=0;game.titleMenu[1]=0;
					game.loadPhase(30,"49:29:24:",false);
					game.repaint();
				}
			}
		}
		else if(game.statusMenu[0]==1)// Item handle
		{
			if(key==KEY_UP)
			{		
				game.cursor+=5;
				game.cursor%=10;
			}
			else if(key==KEY_DOWN)
			{			
				game.cursor+=5;
				game.cursor%=10;
			}
			else if(key==KEY_LEFT)
			{
				game.cursor+=9;
				game.cursor%=10;
			}
			else if(key==KEY_RIGHT)
			{
				game.cursor+=1;
				game.cursor%=10;
			}
			else if(key==KEY_FIRE)
			{
				// The effect of an item depends on callerPhase. 2000 raises party[0][2], capped at
				// [3]. 2500 stores target and moves to battleState 7 to pick a character. 1000
				// raises stats[2], capped at stats[3].
				if(game.callerPhase==2000)
				{
					// The entry must have [0] above -2. Its [2] value is added to party[0][2] and
					// capped at party[0][3], and the entry is then removed and the list compacted.
					if(game.entries[game.cursor][0]>-2)
					{
						game.party[0][2]+=game.entries[game.cursor][2];
						if(game.party[0][2]>game.party[0][3])
							game.party[0][2]=game.party[0][3];
						game.fullRedraw=true;
						game.removeEntry(game.cursor);
						game.compactEntries();
					}
				}
				else if(game.callerPhase==2500)
				{
					// Only the cursor index is stored in target. The entry is applied later, in
					// battle state 7, to the character chosen there.
					if(game.entries[game.cursor][0]>-2)
					{
						game.target=game.cursor;
						game.releaseImages(10000);
						
						game.battleState=7;
						game.loadBattle();
					}
				}
				else if(game.callerPhase==1000)
				{
					// This case checks [2] >= 0 instead of [0] > -2. The value raises stats[2],
					// capped at stats[3].
					if(game.entries[game.cursor][2]>=0)
					{
						game.stats[2]+=game.entries[game.cursor][2];
						if(game.stats[2]>game.stats[3])
							game.stats[2]=game.stats[3];
						game.removeEntry(game.cursor);
						game.compactEntries();
					}
				}
			}
		}
	}
	else if(game.phase==2000)
	{
		// Keys act only when messageTicks is 0. A dig or offering message sets it to 6, which
		// blocks input until it is back at 0.
		if(game.messageTicks==0)
		{
			if(key==KEY_UP)
			{
				// A direction either moves and scrolls the map or, on a trigger, starts the stage.
				// facing records the direction in both cases.
				if(game.mapView.checkTrigger(0)==false)
				{
					game.moveCursor(0);
					game.mapView.scroll(0);
					game.maybeSpawn();
				}
				else 
					game.startStage();
				game.facing=0;
			}
			else if(key==KEY_DOWN)
			{
				if(game.mapView.checkTrigger(1)==false)
				{
					game.moveCursor(1);
					game.mapView.scroll(1);
					game.maybeSpawn();
				}
				else 
					game.startStage();
				game.facing=1;
			}
			else if(key==KEY_LEFT)
			{
				if(game.mapView.checkTrigger(2)==false)
				{
					game.moveCursor(2);
					game.mapView.scroll(2);
					game.maybeSpawn();
				}
				else 
					game.startStage();
				game.facing=2;
			}
			else if(key==KEY_RIGHT)
			{
				if(game.mapView.checkTrigger(3)==false)
				{
					game.moveCursor(3);
					game.mapView.scroll(3);
					game.maybeSpawn();
				}
				else 
					game.startStage();
				game.facing=3;
			}
			else if(key==KEY_FIRE)
			{
				int col=game.position[0]-game.mapView.scrollX;
				int row=game.position[1]-game.mapView.scrollY;	
				// col+scrollX equals position[0] and row+scrollY equals position[1], so tile is
				// the row-major cell index. For example, dims[0]=20 and position (9,3) give 69.
				int tile=col+game.mapView.scrollX+game.mapView.dims[0]*(row+game.mapView.scrollY);
				for (int i=0;i<game.mapView.digSpots.length;i++)
				{
					// A dig spot matches on tile, on [2]==1 and on the current levelNo. Setting [2] to
					// 0 makes each match pay out once; [1] selects the reward.
					if(game.mapView.digSpots[i][0]==tile&&game.mapView.digSpots[i][2]==1&&game.mapView.digSpots[i][3]==game.mapView.levelNo)
					{
						game.mapView.digSpots[i][2]=0;
						game.messageTicks=6;
						
						// Rewards 10, 100 and 1000 add entries 16, 17 and 18 with values 8, 10 and
						// 12. The last two also call spawnEvent with the same number. The loop
						// does not break, so several matching spots on one tile each pay.
						if(game.mapView.digSpots[i][1]==10)
						{
							game.addEntry(16,-2,8);
							game.messages[0]="挖到十年参";
						}
						else if(game.mapView.digSpots[i][1]==100)
						{
							game.addEntry(17,-2,10);
							game.messages[0]="挖到百年参";
							game.spawnEvent(100);
						}
						else if(game.mapView.digSpots[i][1]==1000)
						{
							game.addEntry(18,-2,12);
							game.messages[0]="挖到千年参";
							game.spawnEvent(1000);
						}
					}
				}
				// The level 7 reward at (9,3) needs facing 0, the last move being up, and is
				// paid once through offeringReady.
				if(game.mapView.levelNo==7)
				if(game.position[0]==9&&game.position[1]==3&&game.facing==0&&game.offeringReady)
				{
					game.stats[1]+=3;
					game.messageTicks=6;
					game.messages[0]="给佛供";
					game.messages[1]="礼节 +3";
					game.offeringReady=false;
				}
			}
			game.repaint();
		}
	}
	else if(game.phase==2500)
	{
		if(game.alive)
		{
			// Battle keys act only while alive. In state 0 up/right and down/left call nextTurn
			// with true or false, and fire records the attacker and opens the action menu, state
			// 1.
			if(game.battleState==0)
			{
				if((key==KEY_UP)||(key==KEY_RIGHT))
				{
					game.nextTurn(true);
				}
				else if((key==KEY_DOWN)||(key==KEY_LEFT))
				{
					game.nextTurn(false);
				}
				else if(key==KEY_FIRE)
				{
					game.attackerIndex=game.charIndex;
					game.battleState=1;
				}
			}
			else if(game.battleState==1)
			{
				// actionIndex cycles 0..2, with left adding 2 to step back.
				if(key==KEY_LEFT)
				{
					game.actionIndex+=2;
					game.actionIndex%=3;
				}
				else if(key==KEY_RIGHT)
				{
					game.actionIndex+=1;
					game.actionIndex%=3;
				}
				else if(key==KEY_FIRE)
				{
					// Character 0 has its own menu. Action 0 stores 11, action 1 opens the item
					// screen with callerPhase 2500, and action 2 is the same 39-in-100 roll.
					if(game.charIndex!=0)
					{
						// Action 0 stores 10, goes to target choice in state 2 and starts from
						// livingSlot(). Action 1 stores 11 and hands the turn on.
						if(game.actionIndex==0)
						{
							game.party[game.charIndex][4]=10;
							game.battleState=2;
							game.activeSlot=game.livingSlot();
						}
						else if(game.actionIndex==1)
						{
							game.party[game.charIndex][4]=11;
					
							// When nextTurn(false) returns -1, the handler resets counters[5],
							// calls selectCurrent and enters state 4. Any other result returns to
							// state 0 with actionIndex 0.
							if(game.nextTurn(false)==-1)
							{
								game.activeSlot=game.livingSlot();
								game.counters[5]=0;	
								game.actionIndex=0;
								
								game.selectCurrent();
								game.battleState=4;
							}
							else 
							{
								game.actionIndex=0;
								game.battleState=0;
							}
							
						}
						else if(game.actionIndex==2)
						{
							
							game.counters[5]=0;					
							// The unsigned shift makes the random value non-negative, so % 100
							// gives 0..99. Values 61..99 pass the test, which is 39 chances in
							// 100. On that path all three party[*][4] become 16 and state 6
							// follows.
							if(((game.random.nextInt()>>>2)%100)>60)
							{
								game.battleState=6;
								game.party[0][4]=16;
								game.party[1][4]=16;
								game.party[2][4]=16;
							}
							else
							{
								game.party[game.charIndex][4]=16;
						
								if(game.nextTurn(false)==-1)
								{
									game.activeSlot=game.livingSlot();
									game.counters[5]=0;	
									
									game.selectCurrent();
									game.battleState=4;
									game.actionIndex=0;
								}
								else 
								{
									game.actionIndex=0;
									game.battleState=0;
								}
							}
					
						}
						
					}
					else 
					{
						if(game.actionIndex==0)
						{
							game.party[0][4]=11;
					
							if(game.nextTurn(false)==-1)
							{
								game.activeSlot=game.livingSlot();
								game.counters[5]=0;	
								
								game.selectCurrent();
								game.battleState=4;
								game.actionIndex=0;
							}
							else 
							{
								game.actionIndex=0;
								game.battleState=0;
							}
						}
						else 
						{
							
							// The item screen opens directly at layer 1. callerPhase 2500 makes
							// the 5000 handlers return here and apply the item in state 7.
							if(game.actionIndex==1)
							{
								game.callerPhase=game.phase;
								game.releaseImages(10000);
								game.statusMenu[0]=1;
							
								game.loadPhase(5000,"16:20:53:54:55:",true);
							}
							else if(game.actionIndex==2)
							{
								game.counters[5]=0;
								
								if(((game.random.nextInt()>>>2)%100)>60)
								{
									game.battleState=6;
									game.party[0][4]=16;
									game.party[1][4]=16;
									game.party[2][4]=16;
								}
								else
								{
									game.party[0][4]=16;
							
									if(game.nextTurn(false)==-1)
									{
										game.activeSlot=game.livingSlot();
										game.counters[5]=0;	
										
										game.selectCurrent();
										game.battleState=4;
										game.actionIndex=0;
									}
									else 
									{
										game.actionIndex=0;
										game.battleState=0;
									}
								}
							}
						}
					}
			
				}
			}
			else if(game.battleState==2)
			{
				// Directions toggle activeSlot between 0 and 1, but only when
				// animalState[other*4+1] is positive. For example, from slot 0 that is
				// animalState[5].
				if(key==KEY_UP||key==KEY_DOWN||key==KEY_LEFT||key==KEY_RIGHT)
				{
					// Switch only when the other slot is still alive
					if(game.animalState[((game.activeSlot+1)%2)*4+1]>0)
					{
						game.activeSlot+=1;
						game.activeSlot%=2;
					}
				}
				else if(key==KEY_FIRE)
				{
					// r is 0..99, so comboCount is 0 with 10 chances in 100, 1 with 40, 2 with 30
					// and 3 with 20.
					int r=(game.random.nextInt()>>>2)%100;
					if(r<10)
					{
						game.comboCount=0;
						
					}
					else if(r>=10&&r<50)
					{
			
						game.comboCount=1;
					}
					else if(r>=50&&r<80)
					{
						game.comboCount=2;
					}
					else if(r>=80&&r<100)
					{
						game.comboCount=3;
					}
					// After the roll the character's [4] becomes 15 and state 3 follows. States 3
					// to 6 and 8 take no keys in this handler.
					game.party[game.charIndex][4]=15;
					game.battleState=3;
				}
			}
			
			else if(game.battleState==7)// Use items
			{
				// charIndex cycles over three characters: up/right add 1 and down/left add 2 with
				// wrap.
				if(key==KEY_UP||key==KEY_RIGHT)
				{
					game.charIndex++;
					game.charIndex%=3;
					game.repaint();
				}
				else if(key==KEY_DOWN||key==KEY_LEFT)
				{
					game.charIndex+=2;
					game.charIndex%=3;
					game.repaint();
				}
				else if(key==KEY_FIRE)
				{	
					// Healing is capped at party[charIndex][3]. A 12 in [4] is turned back into
					// 10.
					game.party[game.charIndex][2]+=game.entries[game.target][2];
					// party[charIndex][2] has already had entries[target][2] added. Here it is
					// capped at party[charIndex][3]. Afterwards state 8 follows with party[0][4]
					// set to 16.
					if(game.party[game.charIndex][2]>game.party[game.charIndex][3])
						game.party[game.charIndex][2]=game.party[game.charIndex][3];
				
					if(game.party[game.charIndex][4]==12)
					{
						game.party[game.charIndex][4]=10;
					}
					// usedItem is copied before removeEntry and compactEntries, which may change
					// what sits at target.
					game.usedItem[0]=game.entries[game.target][0];
					game.usedItem[1]=game.entries[game.target][1];
					game.removeEntry(game.target);
					game.compactEntries();
					game.target=-1;
					game.battleState=8;
					game.party[0][4]=16;
					game.actionIndex=0;
					game.repaint();
				}
			}
			
		}
	}
}
}
