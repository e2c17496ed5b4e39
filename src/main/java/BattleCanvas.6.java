import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas implements Runnable {
  public void chooseRandomScene() {
    // The unsigned shift makes the value non-negative before the modulo, so scene is always 0, 1
    // or 2. For example, nextInt() = -1 gives 1073741823, and 1073741823 % 3 = 0.
    int scene = (random.nextInt() >>> 2) % 3;
    playerPanel.lines = null;
    if (scene == 0) {
      mapView.loadLevel(4);
      setAnimState(4, 0, 0);
      setPassword(1020, "01:39:25:23:", true);
    } else if (scene == 1) {
      mapView.loadLevel(4);
      setAnimState(5, 0, 0);
      setPassword(1020, "01:39:25:23:", true);
    } else if (scene == 2) {
      mapView.loadLevel(3);
      setAnimState(6, 0, 0);
      setPassword(1020, "03:05:58:26:23:", true);
    }
  }

  public void drawBackground() {
    
    if (active) {
      // drawImageRegion leaves a narrow clip, so the full-screen clip must be restored before
      // tiling.
      graphics.setClip(0, 0, screenWidth, height);
      int tilesX = screenWidth / 16;
      int tilesY = height / 16;
      if (screenWidth % 16 > 0) {
        tilesX++;
      }

      if (height % 16 > 0) {
        tilesY++;
      }
      // Covers one extra column and two extra rows so a partial tile fills the right and bottom
      // edges. A width of 176 draws 12 columns, reaching x = 192.
      for (int tileX = 0; tileX < (screenWidth / 16+1); tileX++) {
        for (int tileY = 0; tileY < (height / 16+2); tileY++) {
          graphics.drawImage(backgroundTile, tileX * 16, tileY * 16, 0);
        }
      }
    } else {
      active = false;
    }
  }

  /**
   * Type 4 draws only the bar. Types 0 to 3 also pick a left label from fontImage at x 23, 44, 65
   * or 86. The bar is 20 px tall from 12 px above the bottom, so its lower part is cut off by the
   * screen edge.
   */
  public void drawBottomBar(int barType) {
    graphics.setClip(0, 0, screenWidth, height);
    graphics.setColor(7143424);
    graphics.fillRect(0, height - 12, screenWidth, 20);
    if (barType != 4) {
      graphics.setColor(16777215);
      drawImageRegion(screenWidth - 29, height - 11, fontImage, 129, 0, 9, 10);
      drawImageRegion(screenWidth - 21, height - 12, fontImage, 0, 0, 23, 12);
      if (barType == 0) {
        drawImageRegion(0, height - 11, fontImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, fontImage, 23, 0, 21, 12);
      } else if (barType == 1) {
        drawImageRegion(0, height - 11, fontImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, fontImage, 44, 0, 21, 12);
      } else if (barType == 2) {
        drawImageRegion(0, height - 11, fontImage, 138, 0, 7, 11);
        drawImageRegion(10, height - 12, fontImage, 65, 0, 21, 12);
      } else if (barType == 3) {
        drawImageRegion(0, height - 11, fontImage, 138, 0, 7, 11);
        drawImageRegion(-12, height - 12, fontImage, 86, 0, 43, 12);
      }
    }

  }

  /**
   * Every list starts with "16:"; levels 5 to 11 add their own entries and other levels get only
   * "16:". firstVisit must be set before the resources are requested.
   */
  public void startStage() {
    releaseImages(10000);
    logMemory("\u8f7d\u5165\u5730\u56fe");
    String resources = "16:";
    if (mapView.levelNo == 5) {
      resources = resources + "03:05:06:07:09:14:";
    } else if (mapView.levelNo == 6) {
      resources = resources + "07:08:14:62:";
    } else if (mapView.levelNo == 7) {
      resources = resources + "07:08:09:10:14:62:";
    } else if (mapView.levelNo == 8) {
      resources = resources + "07:08:09:11:14:62:";
    } else if (mapView.levelNo == 9) {
      resources = resources + "03:09:12:13:14:";
    } else if (mapView.levelNo == 10) {
      resources = resources + "12:13:14:62:";
    } else if (mapView.levelNo == 11) {
      resources = resources + "09:12:13:14:62:";
    }

    firstVisit = true;
    setPassword(2000, resources, true);
  }

  /**
   * Draws one rectangle cut from a strip image. The clip is set to the target area, then the whole
   * image is shifted so that source point (w, h) lands on (x, y). For example, (10, y, fontImage,
   * 23, 0, 21, 12) shows columns 23 to 43 of fontImage at x 10 to 30. The clip stays narrowed
   * afterwards, so full-screen drawing must reset it first.
   */
  public void drawImageRegion(int x, int y, Image image, int w, int h, int width, int height) {
    graphics.setClip(x, y, width, height);
    graphics.drawImage(image, x - w, y - h, 0);
  }

  /**
   * callSerially queues this object's run() after the pending repaint is served, so each call of
   * run() is one animation tick.
   */
  public void requestRepaint() {
    repaint();
    midlet.display.callSerially(this);
  }

  /**
   * Handles one tick. The loading sequence takes priority, then the logo, then the phase2 state
   * machine, which runs only when neither busy nor paused. Every exception is swallowed, so a
   * failed image load or sleep just ends that tick early.
   */
  public void run() {
    if (loading) {
      try {
        // frameLimit starts at 3001, so the first step happens on the first tick (3000 % 15 == 0)
        // and then every 15 ticks, about 1.5 s at 100 ms per tick.
        frameLimit--;
        // Stage 3 slides portraitX right by 4 px per tick. Starting from 20, it passes 140 after
        // 30 ticks, then stage 4 begins and the backdrop is dropped.
        if (bonus3 == 3) {
          animFrame++;
          portraitX += 4;
          if (portraitX >= 140) {
            bonus3 = 4;
            backdrop = null;
          }
        }

        if (frameLimit % 15 == 0) {
          if (bonus3 == 0) {
            currentImage = frames[0];
            bonus3 = 1;
          } else if (bonus3 == 1) {
            hint = "\u957f\u4eca\u5728\u7687\u5bab\u7684\u516d\u5e74\u4e2d";
            line2 = "\u6700\u7ec8\u7684\u79f0\u53f7\u662f"
                + ranks[config[4]];
            bonus3 = 2;
          } else if (bonus3 == 2) {
            hint = "";
            line2 = "";
            // Pages the text chosen by config[4] (0 uses storyText[0], 1 to 3 use [1], 4 uses [2],
            // 5 uses [3]). Each page shows two lines of 8 characters, and combo is the character
            // offset. For a 20-character text, the first page shows 0-8 and 8-16, and the second
            // shows 16-20; combo then reaches 24, is reset and stage 3 begins. Any other config[4]
            // leaves both lines blank and stays in stage 2.
            switch (config[4]) {
              case 0:
                hint = storyText[0].substring(combo, Math.min(combo + 8, storyText[0].length()));
                combo += 8;
                if (combo >= storyText[0].length()) {
                  combo = 0;
                  bonus3 = 3;
                } else {
                  line2 = storyText[0].substring(combo, Math.min(combo + 8, storyText[0].length()));
                  combo += 8;
                  if (combo >= storyText[0].length()) {
                    combo = 0;
                    bonus3 = 3;
                  }
                }
                break;
              case 1:
              case 2:
              case 3:
                hint = storyText[1].substring(combo, Math.min(combo + 8, storyText[1].length()));
                combo += 8;
                if (combo >= storyText[1].length()) {
                  combo = 0;
                  bonus3 = 3;
                } else {
                  line2 = storyText[1].substring(combo, Math.min(combo + 8, storyText[1].length()));
                  combo += 8;
                  if (combo >= storyText[1].length()) {
                    combo = 0;
                    bonus3 = 3;
                  }
                }
                break;
              case 4:
                hint = storyText[2].substring(combo, Math.min(combo + 8, storyText[2].length()));
                combo += 8;
                if (combo >= storyText[2].length()) {
                  combo = 0;
                  bonus3 = 3;
                } else {
                  line2 = storyText[2].substring(combo, Math.min(combo + 8, storyText[2].length()));
                  combo += 8;
                  if (combo >= storyText[2].length()) {
                    combo = 0;
                    bonus3 = 3;
                  }
                }
                break;
              case 5:
                hint = storyText[3].substring(combo, Math.min(combo + 8, storyText[3].length()));
                combo += 8;
                if (combo >= storyText[3].length()) {
                  combo = 0;
                  bonus3 = 3;
                } else {
                  line2 = storyText[3].substring(combo, Math.min(combo + 8, storyText[3].length()));
                  combo += 8;
                  if (combo >= storyText[3].length()) {
                    combo = 0;
                    bonus3 = 3;
                  }
                }
            }
          } else if (bonus3 == 3) {
            currentImage = frames[1];
            backdrop = frames[6];
          } else if (bonus3 <= 20) {
            backgroundImage2 = frames[8];
            switch (bonus3) {
              case 4:
                currentImage = frames[3];
                break;
              case 5:
              case 6:
              case 9:
              case 11:
              case 13:
              case 16:
              case 18:
              case 20:
                currentImage = frames[4];
                break;
              case 7:
              case 8:
              case 10:
              case 12:
              case 14:
              case 15:
              case 19:
                currentImage = frames[5];
            }

            hint = "";
            line2 = "";
            hint = storyText[bonus3].substring(combo, Math.min(combo + 8, storyText[bonus3].length()));
            combo += 8;
            if (combo >= storyText[bonus3].length()) {
              combo = 0;
              bonus3++;
            } else {
              line2 = storyText[bonus3].substring(combo, Math.min(combo + 8, storyText[bonus3].length()));
              combo += 8;
              if (combo >= storyText[bonus3].length()) {
                combo = 0;
                bonus3++;
              }
            }
          } else if (bonus3 >= 21 && bonus3 <= 23) {
            currentImage = frames[2];
            backdrop = frames[6];
            bgImage = frames[7];
            portraitX = 70;
            bonus3++;
          } else if (bonus3 >= 24 && bonus3 <= 27) {
            bannerIcon = frames[9];
            bonus3++;
          } else {
            loading = false;
            showLoadError();
          }
        }

        repaint();
        Thread.sleep(100L);
      } catch (Exception ignored) {
      }

    } else if (showingLogo) {
      try {
        // frameDelay starts at 31, so Logo1 appears on the first tick, Logo2 15 ticks later, and
        // the logo clears 15 ticks after that.
        frameDelay--;
        if (frameDelay == 30) {
          currentImage = Image.createImage("/img/Logo1.png");
        } else if (frameDelay == 15) {
          currentImage = Image.createImage("/img/Logo2.png");
        } else if (frameDelay == 0) {
          currentImage = null;
          showingLogo = false;
        }

        repaint();
        Thread.sleep(100L);
      } catch (Exception ignored) {
      }

    } else if (!busy && !paused) {
      try {
        if (phase2 == 444) {
          repaint();
          
        } else if (phase2 == 777) {
          if (flags[0]) {
            phase2 = mode;
          }
          repaint();
        } else if (phase2 == 10) {
          // Fade-in raises fadeState[1] by 64 per tick (0, 64, 128, 192, 256), holds for one tick,
          // then steps back down to 0 before the next screen is loaded.
          if (fadeState[0] == 0) {
            if (fadeState[1] < 256) {
              fadeState[1] += 64;
            } else {
              fadeState[0] = 1;
            }
          } else if (fadeState[0] == 1) {
            fadeState[0] = 2;
          } else if (fadeState[0] == 2) {
            if (fadeState[1] > 0) {
              fadeState[1] -= 64;
            } else {
              releaseImages(0);
              setPassword(20, "49:29:24:", false);
              playMusic("snd1", true);
            }
          }

          Thread.sleep(100L);
          repaint();
        } else if (phase2 == 30) {
          blinkFrame[1]++;
          blinkFrame[1] %= 2;
          repaint();
          Thread.sleep(500L);
        } else if (phase2 == 1000) {
          flags2[1] = !flags2[1];
          repaint();
          if (frame2 == 5) {
            frame2 = 0;
            System.gc();
          }

          Thread.sleep(100L);
        } else if (phase2 >= 1001 && phase2 <= 1005) {
          flags2[1] = !flags2[1];
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1010) {
          // A negative animState[2] counts down one step per 300 ms tick. In stage 0 it returns to
          // 0 after reaching -7. In stage 1 it stops at -3 and moves to stage 2.
          if (animState[0] == 1) {
            if (animState[1] == 0) {
              if (animState[2] < 0) {
                if (animState[2] == -7) {
                  animState[2] = 0;
                } else {
                  animState[2]--;
                }
              }
            } else if (animState[1] == 1 && animState[2] < 0) {
              if (animState[2] == -3) {
                animState[2] = 0;
                animState[1] = 2;
              } else {
                animState[2]--;
              }
            }
          }

          repaint();
          Thread.sleep(300L);
        } else if (phase2 == 1100) {
          // counters[3] alternates 0/1, so counters[1] advances every second 500 ms tick. At 7 the
          // branch neither repaints nor sleeps.
          if (counters[1] < 7) {
            if (counters[0] == 0) {
              counters[0]++;
            }

            if (counters[3] % 2 == 0) {
              counters[1]++;
            }

            counters[3]++;
            counters[3] %= 2;
            repaint();
            Thread.sleep(500L);
          }
        } else if (phase2 == 1200) {
          if (counters[1] < 7) {
            if (lastActionOk) {
              // counters[2] counts ticks per step: 13 ticks (0..12) after a successful action, 7
              // (0..6) otherwise.
              if (counters[2] < 12) {
                counters[2]++;
              } else {
                counters[1]++;
                counters[2] = 0;
              }
            } else if (counters[2] < 6) {
              counters[2]++;
            } else {
              counters[1]++;
              counters[2] = 0;
            }
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1300) {
          if (counters[7] == 1) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              counters[2] = 0;
            }

            repaint();
            Thread.sleep(100L);
          } else if (counters[7] == 10) {
            if (counters[1] < 3) {
              if (counters[2] < 5) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }
            } else {
              mapView.loadLevel(4);
              releaseImages(10000);
              setPassword(1300, "04:39:22:24:25:59:22:23:41:42:", true);
              // The score is checked only in chapter 9, month 10. Otherwise counters[7] becomes
              // 20, which matches neither branch here, so later ticks in this phase do nothing.
              if (chapter == 9 && month == 10) {
                // battle is created on first use because totalCost() may be needed.
                if (battle == null) {
                  battle = new DishCombo();
                }

                int score;
                if (dice.isConditionMet(1500)) {
                  // The score adds config[0]/10 and config[1]/10, plus totalCost()*10 when
                  // condition 1500 holds. The starting config gives 30/10 + 15/10 = 4.
                  score = config[0] / 10 + battle.totalCost() * 10 + config[1] / 10;
                } else {
                  score = config[0] / 10 + config[1] / 10;
                }

                // The threshold grows by 50 per rank. At rank 0 the score must exceed 55; at rank
                // 1 it must exceed 105.
                if (score > (config[4] + 1) * 50 + 5) {
                  config[4]++;
                  if (config[4] > 5) {
                    config[4]++;
                  }

                  loadResources(true);
                  phase2 = 999;
                } else {
                  loadResources(false);
                  phase2 = 999;
                }
              } else {
                counters[7] = 20;
              }
            }

            counters[3]++;
            counters[3] %= 2;
            repaint();
            Thread.sleep(100L);
          }
        } else if (phase2 == 1400) {
          counters[1]++;
          counters[1] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1410) {
          if (counters[0] >= 0) {
            if (counters[1] < 7) {
              if (counters[2] < 5) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }

              repaint();
              Thread.sleep(100L);
              counters[3]++;
              counters[3] %= 2;
            }
          } else {
            repaint();
            Thread.sleep(100L);
            counters[3]++;
            counters[3] %= 2;
          }
        } else if (phase2 == 1420) {
          if (counters[0] == 0) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              charIndex = counters[4];
              // The check runs after counters[2] passes 5, which is six ticks. On success both
              // lanes get status 1 and the position and spawn are both set to (3, 13). Level 5
              // loads in months 3 to 10, level 9 otherwise.
              lastActionOk = dice.isConditionMet(303);
              if (lastActionOk) {
                bonus2[0][4] = 1;
                bonus2[1][4] = 1;
                releaseImages(10000);
                if (month > 2 && month < 11) {
                  mapView.loadLevel(5);
                } else {
                  mapView.loadLevel(9);
                }

                mapView.resetScroll();
                position[0] = 3;
                position[1] = 13;
                spawnPoint[0] = 3;
                spawnPoint[1] = 13;
                charIndex = 0;
                resetFrameState();
                resetLanes(-1);
                resetLanes(0);
                resetLanes(1);
                mapView.reload = true;
                active2 = true;
                startStage();
              } else {
                firstVisit = true;
                updateAnimation();
                repaint();
              }
            }
          }

          repaint();
          Thread.sleep(100L);
          counters[3]++;
          counters[3] %= 2;
        } else if (phase2 == 1430) {
          if (counters[0] >= 0) {
            if (counters[1] < 7) {
              if (counters[2] < 2) {
                counters[2]++;
              } else {
                counters[2] = 0;
                counters[1]++;
              }

              repaint();
              Thread.sleep(100L);
              counters[3]++;
              counters[3] %= 2;
            }
          } else {
            repaint();
            Thread.sleep(100L);
            counters[3]++;
            counters[3] %= 2;
          }
        } else if (phase2 == 1500) {
          if (counters[1] < 6) {
            if (counters[0] == 0) {
              counters[0] = 1;
            }

            if (counters[2] < 6) {
              counters[2]++;
            } else {
              counters[1]++;
              counters[2] = 0;
            }

            counters[3]++;
            counters[3] %= 2;
          } else {
            phase2 = 1501;
            resetFrameState();
          }

          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1502) {
          counters[1]++;
          counters[1] %= 2;
          counters[2]++;
          counters[2] %= 5;
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1510) {
          if (counters[1] < 3) {
            if (counters[2] < 5) {
              counters[2]++;
            } else {
              counters[2] = 0;
              counters[1]++;
            }
          } else {
            phase2 = 1530;
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 1511) {
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 2000) {
          counters[3]++;
          counters[3] %= 2;
          // A count above 10 ends early at 10 by resetting the battle. A count from 1 to 10 runs
          // down to 0 and sets firstVisit. Both paths blank the messages.
          if (hasText > 0) {
            hasText--;
            if (hasText == 0) {
              firstVisit = true;
              messages[0] = "";
              messages[1] = "";
            } else if (hasText == 10) {
              hasText = 0;
              resetBattle();
              messages[0] = "";
              messages[1] = "";
            }
          }

          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 2500) {
          // While a message is shown, battle steps wait. The count of 4 set on a gain holds them
          // for 4 ticks.
          if (hasText > 0) {
            hasText--;
            if (hasText == 0) {
              messages[0] = "";
              messages[1] = "";
            }
          } else {
            int index;
            if (battleState == 3) {
              // The hit waits comboCount*2 ticks (3 hits wait 6), then applies comboCount hits at
              // once. A comboCount of -1 passes immediately and applies none.
              if (comboCount * 2 <= counters[5]) {
                for (index = 0; index < comboCount; ++index) {
                  damageLane(activeSlot, charIndex);
                }

                // animalState keeps four ints per slot, so slot 0 uses [1] and slot 1 uses [5].
                // When both are at or below zero, the stage ends.
                if (animalState[activeSlot * 4 + 1] <= 0) {
                  index = pickAnimal(animalState[activeSlot * 4]);
                  if (index != -1) {
                    // costs holds two values per entry, so entry i starts at i*2.
                    addEntry(index, -2, battle.costs[index * 2]);
                    hasText = 4;
                    messages[0] = battle.formatName(index, -2);
                    messages[1] = "\u83b7\u53d6";
                  }
                }

                if (animalState[1] <= 0 && animalState[5] <= 0) {
                  counters[5] = 0;
                  releaseImages(10000);
                  startStage();
                } else {
                  if (comboCount == 0) {
                    comboCount = -1;
                    choices[charIndex][4] = 16;
                  } else {
                    comboCount = -1;
                    choices[charIndex][4] = 16;
                  }

                  if (nextTurn(false) == -1) {
                    selectCurrent();
                    battleState = 4;
                  } else {
                    battleState = 0;
                  }

                  counters[5] = 0;
                }
              } else {
                counters[5]++;
              }
            } else if (battleState == 4) {
              if (animalState[activeSlot * 4 + 1] > 0) {
                // A three-tick sequence: onPause on the first tick, a pause on the second, and the
                // effect on the third.
                if (counters[5] == 0) {
                  onPause();
                  counters[5]++;
                } else if (counters[5] == 1) {
                  counters[5]++;
                } else if (counters[5] == 2) {
                  counters[5] = 0;
                  if (choices[attackerIndex][4] == 11) {
                    // Status 11 halves the amount using integer division: 9 becomes 4.
                    choices[attackerIndex][2] -= animalState[activeSlot * 4 + 2] / 2;
                  } else {
                    choices[attackerIndex][2] -= animalState[activeSlot * 4 + 2];
                  }

                  battleState = 0;
                  // After slot 0 acts, slot 1 acts next if its [5] field is positive, so the state
                  // stays at 4.
                  if (activeSlot == 0 && animalState[5] > 0) {
                    activeSlot = 1;
                    if (choices[attackerIndex][2] <= 0) {
                      choices[attackerIndex][4] = 12;
                    }

                    battleState = 4;
                  }

                  if (choices[0][2] <= 0) {
                    releaseImages(10000);
                    config[2] = choices[0][2];
                    // config[2] stores the final value clamped at 0.
                    if (config[2] < 0) {
                      config[2] = 0;
                    }

                    firstVisit = true;
                    levels[0] = 0;
                    updateAnimation();
                    setPassword(1000, "16:36:43:44:45:46:47:", true);
                    initLayout(1000);
                  } else if (battleState == 0) {
                    charIndex = 0;

                    // Every row gets status 10 if its [2] field is positive, otherwise 12.
                    for (index = 0; index < 3; index++) {
                      if (choices[index][2] > 0) {
                        choices[index][4] = 10;
                      } else {
                        choices[index][4] = 12;
                      }
                    }
                  }
                }
              }
            } else if (battleState == 6) {
              // States 6 and 8 wait four ticks (counts 0 to 3) before acting.
              if (counters[5] < 3) {
                counters[5]++;
              } else {
                counters[5] = 0;
                releaseImages(10000);
                startStage();
              }
            } else if (battleState == 8) {
              if (counters[5] < 3) {
                counters[5]++;
              } else {
                counters[5] = 0;
                picks[0] = -2;
                picks[1] = -2;
                if (nextTurn(false) == -1) {
                  selectCurrent();
                  battleState = 4;
                } else {
                  battleState = 0;
                }
              }
            }
          }

          counters[3]++;
          counters[3] %= 2;
          repaint();
          Thread.sleep(100L);
        } else if (phase2 == 5000) {
          flags2[0] = !flags2[0];
          repaint();
          Thread.sleep(100L);
        }
      } catch (Exception ignored) {
      }

    }
  }

  public void setAnimState(int scene, int stage, int tick) {
    animState[0] = scene;
    animState[1] = stage;
    animState[2] = tick;
  }

  /**
   * Clears counters 0 to 7 only; counters[8] keeps its value.
   */
  public void resetFrameState() {
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    counters[4] = 0;
    counters[5] = 0;
    counters[6] = 0;
    counters[7] = 0;
  }
  String host = "portal.example";
  Jangum midlet;
  LevelScreen mapView;
  DialogText playerPanel;
  ConditionChecker dice;
  DishCombo battle;
  Graphics graphics;
  boolean firstVisit = true;
  int phase2 = 0;
  int mode = 0;
  boolean[] flags = new boolean[]{false, false};
  int frame2 = 0;
  int screenWidth;
  int height;
  int[] fadeState = new int[]{0, 0};
  int[] levels = new int[]{1, 1, 1, 0};
  String[] messages = new String[]{"", ""};
  boolean[] flags2 = new boolean[]{true, true, true};
  boolean paused = false;
  int[] blinkFrame = new int[]{0, 0};
  int[] animState = new int[]{0, 0, 0};
  boolean active2 = true;
  boolean busy = false;
  /**
   * These are bytes, so each counter is limited to -128..127.
   */
  byte[] counters = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
  byte hasText = 0;
  boolean active = true;
  Random random;
  boolean lastActionOk = true;
  Image backgroundTile;
  Image hudImage;
  Image iconImage2;
  Image mapTile13Image;
  Image cursorImage;
  Image fontImage;
  Image cardImage;
  Image imageEffect;
  Image actionIcon;
  boolean showingLogo = true;
  int frameDelay = 31;
  Image currentImage;
  Image[] frames;
  boolean loading = false;
  String hint = "";
  String line2 = "";
  int frameLimit = 3001;
  int bonus3 = 0;
  int combo = 0;
  Image backdrop = null;
  Image bgImage = null;
  Image backgroundImage2 = null;
  Image bannerIcon = null;
  int animFrame = 0;
  int portraitX = 20;
  int[] picks = new int[]{-1, -1};
  byte chapter = 3;
  byte month = 1;
  /**
   * config[4] indexes ranks and selects story text, so it must stay within 0..5.
   */
  int[] config = new int[]{30, 15, 40, 40, 0, 0};
  int[] animalState = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int[] position = new int[]{0, 0, 0, 0};
  int[] spawnPoint = new int[]{0, 0};
  byte attackerIndex = -1;
  int[][] bonus2 = new int[][]{{0, 0, 100, 0, 0}, {0, 0, 50, 0, 0}};
  byte charIndex = 0;
  int activeSlot = 0;
  boolean alive = true;
  int battleState = 0;
  /**
   * Three rows of five. Field [2] is the value reduced in state 4 and field [4] is the status (10,
   * 11, 12, 16).
   */
  int[][] choices = new int[][]{{-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}, {-1, 0, 0, 0, 0}};
  int comboCount = -1;
  String[] ranks = new String[]{"\u5bab\u5973", "\u4e0b\u5185\u4eba", "\u4e2d\u5185\u4eba", "\u4e0a\u5185\u4eba", "\u5c1a\u5bab", "\u6700\u9ad8\u5c1a\u5bab"};
}
