import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas implements Runnable {

  LevelScreen mapView;
  DialogText playerPanel;
  DishCombo battle;
  Graphics graphics;
  String pathPrefix = "dcj/";
  int screenMode = 0;
  int screenWidth;
  int height;
  int offsetX = 0;
  int offsetY = 0;
  String[] messageLines = {"", ""};
  boolean[] flags2 = {true,true,true};
  int[] boxRect = {0, 0, 0, 0, 0};
  byte[] counters = {0,0,0,0,0,0,0,0,0};
  Image buttonIcons;
  Image arrowIcon;
  Image backgroundImage;
  Image menuImage;
  Image panelImage;
  Image portraitImage;
  Image iconImage;
  Image icon1Image;
  Image cornerImage;
  Image characterSheet;
  Image actionIcon;
  Image emptySlotImage;
  Image longImage;
  Image axeSprite;
  Image charImage;
  Image caseImage;
  Image actionImage;
  Image badgeIcon;
  Image headSprite;
  int commandType = 0;
  Image[] frames;
  boolean loading = false;
  int tickValue = 3001;
  Image backdrop = null;
  Image bannerIcon = null;
  byte[] frameData;
  int[] picks = {-1, -1};
  byte chapter = 3;
  byte month = 1;
  byte soundLevel = 1;
  int[] animalState = {-1, -1, -1, -1, -1, -1, -1, -1};
  byte attackerIndex = -1;
  String[] characterNames = {"长今", "姜一道", "闵政浩"};
  byte charIndex = 0;
  int activeSlot = 0;
  int actionIndex = 0;
  boolean enabled = true;
  int battleState = 0;
  /**
   * One row per party member, in characterNames order. Column 1 is the attack used in combos, 2
   * current stamina, 3 maximum stamina and 4 a pose code read by drawCharacters.
   */
  int[][] choices = {{-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}};
  int comboCount = -1;

  public void drawInfoPanel() {
    drawBottomBar();

    if (battleState==0 || battleState==7) {
      String str1 = "";

      String str2 = "体力 : ";
      // Negative stamina is shown as 0, while the maximum is shown as stored.
      if (choices[charIndex][2] >=0) {
        str2 = str2+choices[charIndex][2] + "/"+choices[charIndex][3];
      } else {
        str2 = str2+"0" + "/"+choices[charIndex][3];
      }
      drawTextLines(characterNames[charIndex],str2);
    } else if (battleState==2) {
      String str1 = "";
      String str2 = "体力 : ";
      // animalState holds four ints per enemy slot. Offset 1 is current stamina, 3 is the maximum
      // and 2 is the damage shown in state 4. Its 8 entries give two slots.
      str2 = str2+animalState[activeSlot*4+1]+"/"+animalState[activeSlot*4+3];
      drawTextLines(currentName(),str2);
    } else if (battleState==3) {
      String str3 = "";
      String str4;
      if (comboCount==0)
        str4 = "乱砍了!!";
      else
        str4 = comboCount+"连击, "+choices[charIndex][1]*comboCount+"攻击";
      drawTextLines(characterNames[charIndex],str4);
    } else if (battleState==1) {
      String str1 = "";
      if (charIndex==0) {
        // Member 0 gets a different first icon than the others, and the label table below changes
        // to match.
        drawImageRegion(offsetX + 6, height-33, buttonIcons, 52,0, 14, 14);
        drawImageRegion(offsetX + 23, height-33, buttonIcons, 65,0, 14, 14);
        drawImageRegion(offsetX + 40, height-33, buttonIcons, 78,0, 14, 14);
        if (actionIndex==0) {
          str1 = "防御";
        } else if (actionIndex==1) {
          str1 = "恢复";
        } else if (actionIndex==2) {
          str1 = "回避";
        }
      } else {
        drawImageRegion(offsetX + 6, height-33, buttonIcons, 13,0, 14, 14);
        drawImageRegion(offsetX + 23, height-33, buttonIcons, 52,0, 14, 14);
        drawImageRegion(offsetX + 40, height-33, buttonIcons, 78,0, 14, 14);
        if (actionIndex==0) {
          str1 = "攻击";
        } else if (actionIndex==1) {
          str1 = "防御";
        } else if (actionIndex==2) {
          str1 = "回避";
        }
      }
      graphics.setColor(0xff0000);
      graphics.setClip(0, 0, screenWidth, height);
      // Icons sit 17 px apart at x offsets 6, 23 and 40, so 17*actionIndex lands the red outline
      // on the selected one.
      graphics.drawRect(offsetX + 6+17*actionIndex-1, height-33-1, 15, 15);
      graphics.drawRect(offsetX + 6+17*actionIndex, height-33, 15-2, 15-2);
      graphics.setColor(0xffffff);
      graphics.fillRect(screenWidth - 55, height-40, 39, 23);
      graphics.setColor(0x6b0000);
      graphics.drawRect(screenWidth - 55, height-40, 39-1, 23-1);
      graphics.drawString(str1, screenWidth - 55+16, height-40+4, Graphics.TOP | Graphics.HCENTER);
    } else if (battleState==4) {
      String str1 = "";
      String str2 = "";
      // State 4 reads damage from the active enemy's slot. Pose code 11 halves it with integer
      // division, so 15 shows as 7. attackerIndex starts at -1 and must be set before this state
      // is drawn.
      if (choices[attackerIndex][4]==11)
        str2 = animalState[activeSlot*4+2]/2 +"的损失";
      else
        str2 = animalState[activeSlot*4+2]+"的损失";
      drawTextLines(characterNames[attackerIndex], str2);
    } else if (battleState==6) {
      drawTextLines("回避", "成功");
    } else if (battleState==8) {
      int type = picks[0];
      int target = picks[1];
      String str1 = battle.formatName(type, target)+"了";
      String str2 = "使用";
      drawTextLines(str1, str2);
    }

  }

  public void drawCursor(boolean large) {
    if (large) {
      if (charIndex==0) {
        drawImageRegion(offsetX + 21, offsetY + 39, icon1Image, 0,0, 29, 16);
      } else if (charIndex==1) {
        drawImageRegion(offsetX + 35, offsetY + 9, icon1Image, 0,0, 29, 16);
      } else if (charIndex==2) {
        drawImageRegion(offsetX + 46, offsetY + 40, icon1Image, 0,0, 29, 16);
      }
    } else {
      // Slot 0 gets its own cursor position, and any other slot uses the second one.
      if (activeSlot==0) {
        drawImageRegion(offsetX + 78, offsetY + 23, icon1Image, 0,0, 29, 16);
      } else {
        drawImageRegion(offsetX + 91, offsetY + 34, icon1Image, 0,0, 29, 16);
      }
    }
  }

  public void drawCharacters() {
    for (int i=0; i<3; i++) {
      if (i==0) {
        if (choices[i][4]==10) {
          // A nonzero counters[3] draws the bob frame: the sprite moves down one pixel and the
          // lower part is split.
          if (counters[3]==0) {
            drawImageRegion(offsetX + 11, offsetY + 49, headSprite, 0,0, 19,21);
            drawImageRegion(offsetX + 15, offsetY + 64, headSprite, 19*1,0, 13,12);
          } else {
            drawImageRegion(offsetX + 11, offsetY + 49+1, headSprite, 0,0, 19,21);
            drawImageRegion(offsetX + 15, offsetY + 64+1, headSprite, 19*1,0, 13,7);
            drawImageRegion(offsetX + 15, offsetY + 64+1+6, headSprite, 19*1,7, 13,5);
          }
        } else if (choices[i][4]==11) {
          drawImageRegion(offsetX + 11, offsetY + 49, headSprite, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, headSprite, 19*1,12, 16,9);
          drawImageRegion(offsetX + 15+12, offsetY + 49+4, headSprite, 19*1+13,0, 8,11);
        } else if (choices[i][4]==12) {
          drawImageRegion(offsetX + 11, offsetY + 49, headSprite, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, headSprite, 19*1,0, 13,12);
        } else if (choices[i][4]==16) {
          drawImageRegion(offsetX + 11, offsetY + 49, headSprite, 0,0, 19,21);
          drawImageRegion(offsetX + 15, offsetY + 64, headSprite, 19*1,0, 13,12);

        }
      } else if (i==1 || i==2) {
        // Type 2 members are drawn from a different base, 25/19 instead of 15/-8. Pose 14 draws
        // nothing in either layout.
        if (choices[i][0]==2) {
          if (choices[i][4]==10) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27, characterSheet, 0,0, 21,28);
          } else if (choices[i][4]==11) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27+1, characterSheet, 70,0, 28,28);
          } else if (choices[i][4]==12) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27+7, characterSheet, 47,0, 23,21);
          } else if (choices[i][4]==13) {
            drawImageRegion(offsetX + 25+i*13, offsetY + 19+i*27, characterSheet, 0,0, 21,28);
          } else if (choices[i][4]==14) {
          }
        } else {
          if (choices[i][4]==10) {
            if (counters[3]==0) {
              drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, characterSheet, 0,0, 21,28);
            } else {
              drawImageRegion(offsetX + 15+i*13, offsetY - 7+i*27, characterSheet, 0,0, 21,21);
              drawImageRegion(offsetX + 15+i*13, offsetY + 13+i*27, characterSheet, 0,21, 21,7);
            }
          } else if (choices[i][4]==11) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, characterSheet, 3*23+1,0, 28,28);
          } else if (choices[i][4]==12) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 1+i*27, characterSheet, 47,0, 23,21);
          } else if (choices[i][4]==13) {
            if (counters[3]==0) {
              drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, characterSheet, 0,0, 21,28);
            } else {
              drawImageRegion(offsetX + 15+i*13, offsetY - 7+i*27, characterSheet, 0,0, 21,21);
              drawImageRegion(offsetX + 15+i*13, offsetY + 13+i*27, characterSheet, 0,21, 21,7);
            }

          } else if (choices[i][4]==14) {
          } else if (choices[i][4]==15) {
            // the attack animation is drawn at the active enemy slot
            if (counters[5]<2) {
              // counters[5] runs the hit animation in pairs of ticks: 0-1, 2-3 and 4-5 show badge
              // frames at x 0, 16 and 33. Even and odd ticks alternate two poses, and from 6
              // onward only the standing pose is drawn. A zero comboCount skips the first badge.
              if (comboCount!=0) {
                if (counters[5]%2==0) {
                  drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 21,0, 26,23);
                } else {
                  drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 0,0, 21,28);
                }

                drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, badgeIcon, 0,0, 16,17);
              } else {
                if (counters[5]%2==0) {
                  drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 21,0, 26,23);
                } else {
                  drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                  drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 21,0, 26,23);
                }
              }
            } else if (counters[5]>=2 && counters[5]<4) {
              if (counters[5]%2==0) {
                drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 21,0, 26,23);
              } else {
                drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 0,0, 21,28);
              }
              drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, badgeIcon, 16,0, 17,17);
            } else if (counters[5]>=4 && counters[5]<6) {
              if (counters[5]%2==0) {
                drawImageRegion(offsetX + 68+activeSlot*13, offsetY + 30+activeSlot*27, actionImage, 0,0, 22, 11);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 21,0, 26,23);
              } else {
                drawImageRegion(offsetX + 70+activeSlot*13, offsetY + 27+activeSlot*27, actionImage, 0,11, 24, 26);
                drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 0,0, 21,28);
              }
              drawImageRegion(offsetX + 75+activeSlot*13, offsetY + 25+activeSlot*27-12, badgeIcon, 33,0, 17,17);
            } else {
              drawImageRegion(offsetX + 45+activeSlot*13, offsetY + 25+activeSlot*27, characterSheet, 0,0, 21,28);
            }
          } else if (choices[i][4]==16) {
            drawImageRegion(offsetX + 15+i*13, offsetY - 8+i*27, characterSheet, 0,0, 21,28);
          }
        }
      }
    }

  }

  public void drawEffect(int effect, int place) {
    int x = offsetX;
    int y = offsetY;
    if (place==0) {
      x = x+25;
      y = y+54;
    } else if (place==1) {
      x = x+43;
      y = y+26;
    } else if (place==2) {
      x = x+56;
      y = y+53;
    }

    // The slash frame is drawn first, 12 left and 5 up, so the effect sprite covers it. An unknown
    // effect id draws only the slash, and a place outside 0-2 uses the bare offsets.
    drawImageRegion(x - 12, y - 5, actionImage, 0,11, 24, 26);
    // Ids come in pairs sharing one sprite: 0/1, 4/5 and 6/7. 19 uses its own sprite.
    if (effect==0 || effect==1) {
      drawImageRegion(x, y, actionIcon, 12, 0, 17, 20);
    } else if (effect==2) {
      drawImageRegion(x, y, emptySlotImage, 1*20,0, 26,19);
    } else if (effect==3) {
      drawImageRegion(x, y, longImage, 1*28,0, 32,26);
    } else if (effect==19) {
      drawImageRegion(x, y, axeSprite, 1*25,0, 27,21);
    } else if (effect==4  || effect==5) {
      drawImageRegion(x, y, charImage, 39,0, 42,25);
    } else if (effect==6  || effect==7) {
      drawImageRegion(x, y, caseImage, 24,0, 27,24);
    }

  }

  public void drawUnitIcons(int dcjDish, int dcjData, boolean fast) {
    int ts[] = new int[2];
    ts[0] = dcjDish;
    ts[1] = dcjData;
    if (fast) {
      // Enemies with stamina 0 or below are skipped. Rows here step 20 px, not the 27 used in
      // drawCharacters.
      for (int i=0; i<2; i++) {
        // In fast mode each sprite is drawn as a body plus a bottom strip at shifted positions,
        // instead of one still image.
        if (animalState[i*4+1]>0) {
          if (ts[i]==0 || ts[i]==1) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 44+i*20, actionIcon, 0,12, 12, 4);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, actionIcon, 0,0, 12, 12);
          } else if (ts[i]==2) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 43+i*20, emptySlotImage, 0, 11, 20, 5);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, emptySlotImage, 0,0, 20, 11);
          } else if (ts[i]==3) {
            drawImageRegion(offsetX + 59+i*13, offsetY + 47+i*20, longImage, 0, 26, 28, 5);
            drawImageRegion(offsetX + 59+i*13, offsetY + 22+i*20, longImage, 0,0, 28, 26);
          } else if (ts[i]==19) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 47+i*20, axeSprite, 0,15, 25, 4);
            drawImageRegion(offsetX + 68+i*13, offsetY + 33+i*20, axeSprite, 0,0, 25, 15);
          } else if (ts[i]==4  || ts[i]==5) {
            drawImageRegion(offsetX + 58+i*13, offsetY + 51+i*20, charImage, 0, 18, 39, 5);
            drawImageRegion(offsetX + 58+i*13, offsetY + 34+i*20, charImage, 0,0, 39, 18);
          } else if (ts[i]==6  || ts[i]==7) {
            drawImageRegion(offsetX + 65+i*13, offsetY + 47+i*20, caseImage, 0, 16, 29, 5);
            drawImageRegion(offsetX + 65+i*13, offsetY + 32+i*20, caseImage, 0,0, 29, 16);
          }
        }
      }
    } else {
      for (int i=0; i<2; i++) {
        if (animalState[i*4+1]>0) {
          if (ts[i]==0 || ts[i]==1) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, actionIcon, 0,0, 12, 16);
          } else if (ts[i]==2) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, emptySlotImage, 0,0, 20, 16);
          } else if (ts[i]==3) {
            drawImageRegion(offsetX + 59+i*13, offsetY + 21+i*20, longImage, 0,0, 28, 31);
          } else if (ts[i]==19) {
            drawImageRegion(offsetX + 68+i*13, offsetY + 32+i*20, axeSprite, 0,0, 25, 19);
          } else if (ts[i]==4  || ts[i]==5) {
            drawImageRegion(offsetX + 58+i*13, offsetY + 33+i*20, charImage, 0,0, 39, 23);
          }  else if (ts[i]==6  || ts[i]==7) {
            drawImageRegion(offsetX + 65+i*13, offsetY + 31+i*20, caseImage, 0,0, 29, 21);
          }
        }
      }
    }
  }


  // A leading digit 1-5 selects the command type and is stripped from the line.
  public String readDialogLine(int dialogIndex, int row, int pos) {
    String line = "";
    String lineBlock = playerPanel.getLineSegment(dialogIndex, row, pos);
    // These are reference comparisons, so a segment only matches if it is the same String object
    // as the literal. A matching "1|" moves to the start of the next row and yields an empty line.
    if (lineBlock=="1|") {
      lineBlock = "";
      setAnimState(dialogIndex, row+1, 0);
    } else if (lineBlock=="2|" || lineBlock=="3|" ) {
      // "2|" and "3|" show "-_-" and leave the position unchanged, so the same segment is read
      // again next time.
      lineBlock = "-_-";
    } else {
      // An empty segment throws here, so getLineSegment must return at least one character. A
      // segment without a leading 1-5 keeps the previous commandType.
      if (lineBlock.substring(0,1).equals("1")) {
        commandType = 1;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("2")) {
        commandType = 2;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("3")) {
        commandType = 3;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("4")) {
        commandType = 4;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      } else if (lineBlock.substring(0,1).equals("5")) {
        commandType = 5;
        lineBlock = lineBlock.substring(1, lineBlock.length());
      }
      // Any other segment advances one position within the same row.
      setAnimState(dialogIndex, row, pos+1);
    }
    return lineBlock;
  }

  public void drawTextBox(int textViewDish) {
    graphics.setClip(0, 0, screenWidth, height);
    // Mode 1 pins the box top at y=1 and ignores boxRect[1]. Modes 2, 3 and 4 put the arrow left,
    // centre and right. Any other mode draws the box with no arrow.
    if (textViewDish==1) {
      graphics.setColor(0);
      // Three fills shrink by 1 px per side each, giving black, grey and white rings.
      graphics.fillRoundRect(boxRect[0], 1, boxRect[2], boxRect[3], 10,10);
      graphics.setColor(0xB6B6AB);
      graphics.fillRoundRect(boxRect[0]+1, 1+1, boxRect[2]-2, boxRect[3]-2, 8,8);
      graphics.setColor(0xFFFFFF);
      graphics.fillRoundRect(boxRect[0]+2, 1+2, boxRect[2]-4, boxRect[3]-4, 6,6);
      drawImageRegion(screenWidth/2-4, 1+boxRect[3]-2, arrowIcon, 1*6,0, 7,9);
    } else {
      graphics.setColor(0);
      graphics.fillRoundRect(boxRect[0], boxRect[1], boxRect[2], boxRect[3], 10,10);
      graphics.setColor(0xB6B6AB);
      graphics.fillRoundRect(boxRect[0]+1, boxRect[1]+1, boxRect[2]-2, boxRect[3]-2, 8,8);
      graphics.setColor(0xFFFFFF);
      graphics.fillRoundRect(boxRect[0]+2, boxRect[1]+2, boxRect[2]-4, boxRect[3]-4, 6,6);
      if (textViewDish==2) {
        drawImageRegion(boxRect[0] + 5, boxRect[1]+boxRect[3]-2, arrowIcon, 0,0, 7,9);
      } else if (textViewDish==3) {
        drawImageRegion(screenWidth/2, boxRect[1]+boxRect[3]-2, arrowIcon, 1*6,0, 7,9);
      } else if (textViewDish==4) {
        drawImageRegion(boxRect[0]+boxRect[2]-25, boxRect[1]+boxRect[3]-2, arrowIcon, 1*6,0, 7,9);
      }
    }
  }

  public void switchScreen(int n) {
    // The level must be loaded before drawLayer uses it. The layer is drawn into a 108 px band
    // centred vertically, so a height of 208 gives a band from y=50, and the clip is left on that
    // band.
    mapView.loadLevel(n);
    drawBackground();
    graphics.setClip(0, (height - 108) / 2, screenWidth, 108);
    graphics.setColor(0);
    graphics.fillRect(0, (height - 108) / 2, screenWidth, 108);
    mapView.drawLayer(n);
  }

  // Window frame with three color rings and a corner piece in each corner.
  public void drawFrame(int x, int y, int w, int h) {
    graphics.setColor(0x000000);
    graphics.drawRect(x, y, w - 1, h - 1);
    graphics.setColor(0xC68200);
    graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
    graphics.setColor(0x844100);
    graphics.fillRect(x + 2, y + 2, w - 4, h - 4);
    // Each corner is a 5x5 cut from cornerImage at offsets 0 or 4, so neighbouring cuts share a
    // pixel column or row.
    drawImageRegion(x + 1, y + 1, cornerImage, 0, 0, 5, 5);
    drawImageRegion(x + w - 6, y + 1, cornerImage, 4, 0, 5, 5);
    drawImageRegion(x + 1, y + h - 6, cornerImage, 0, 4, 5, 5);
    drawImageRegion(x + w - 6, y + h - 6, cornerImage, 4, 4, 5, 5);
    // The clip is reset to the full screen for whoever draws next.
    graphics.setClip(0, 0, screenWidth, height);
  }

  public void drawWindow(int x, int y) {
    graphics.setColor(0xC64100);
    graphics.fillRect(x, y, 139, 115);
    graphics.setColor(0xC68200);
    graphics.fillRect(x + 1, y + 1, 137, 113);
    graphics.setColor(0x840000);
    graphics.fillRect(x + 2, y + 2, 135, 111);
  }

  public void updateAnimation() {
    // soundLevel counts 1-4 within a month and month counts 1-12. Going past 4 moves to the next
    // month, and going past 12 moves to the next chapter.
    soundLevel++;
    // At chapter 9, month 10, step 2, resources are loaded instead of checking rollover.
    if (chapter == 9 && month == 10 && soundLevel==2) {
      loadResources(false);
    } else if (soundLevel > 4) {
      soundLevel = 1;
      if (++month > 12) {
        month = 1;
        ++chapter;
      }
    }
    // Progress is saved after every step, before the next scene is chosen.
    saveGame();

    // Only the first step of month 10 picks a random scene. Every other step resets.
    if (month==10 && soundLevel==1) {
      chooseRandomScene();
    } else {
      reset();
    }
  }

  public void loadResources(boolean restart) {
    loading = true;
    String path = pathPrefix + "e398.bin";
    // This tries at most 10 times and stops at the first non-null result. If frameData is already
    // set, it does not download at all.
    for (int i = 0; i < 10 && frameData == null; i++) {
      frameData = download(path);
    }
    // The array is assigned even when the download fails, leaving 10 null entries.
    frames = new Image[10];
    if (frameData != null) {
      for (int i = 0; i < 10; i++) {
        frames[i] = createFrame(i);
      }
    } else {
      loading = false;
      showLoadError();
    }
  }

  public void showLoadError() {
    releaseImages(0);
    setPassword(0x14, "49:29:24:", false);
    repaint();
  }

  public void drawLoadingScreen() {
    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, height);
    graphics.setColor(0xFFFFFF);
    // The message shows only while frames is null, which stops once loadResources has run.
    if (frames == null) {
      graphics.drawString("辛苦了.", screenWidth / 2, height / 2 - 25,
          Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("按确认键", screenWidth / 2, height / 2 - 12,
          Graphics.HCENTER | Graphics.TOP);
      graphics.drawString("返回主菜单", screenWidth / 2, height / 2 + 1,
          Graphics.HCENTER | Graphics.TOP);
    }
  }
}
