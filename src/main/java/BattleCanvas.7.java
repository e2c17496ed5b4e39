import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas implements Runnable {
    LevelScreen mapView;
    DishCombo battle;
    String host = "download.example";
    int phase2 = 0;
    String[] messages = { "", "" };
    boolean[] flags2 = { true, true, true };
    int[] flagsSaved = { 0 };
    byte hasText = 0;
    Random random;
    Image imageBackground;
    Image imageSprite;
    Image imageLane;
    Image iconImage2;
    Image cardImage;
    Image imageEffect;
    Image actionIcon;
    Image actionImage;
    int frameDelay = 31;
    boolean firstShow = true;
    Image backgroundImage2 = null;
    byte[] imageData;
    int[][] frameOffsets = {
        { 6821, 4607 },
        { 17474, 1459 },
        { 11432, 6038 },
        { 4900, 1410 },
        { 3496, 1400 },
        { 1778, 1714 },
        { 1217, 557 },
        { 6314, 323 },
        { 6641, 176 },
        { 0, 1213 }
    };
    int[][] entries = {
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 },
        { -2, -2, -2 }
    };
    int[] config = { 30, 15, 40, 40, 0, 0 };
    int[] animalStats = {
        50, 5, 70, 7, 80, 8, 100, 10, 200, 20,
        400, 40, 300, 30, 500, 50, 350, 35
    };
    int[] animalState = { -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] position = { 0, 0, 0, 0 };
    int[] targetPos = { 0, 0 };
    byte attackerIndex = -1;
    int[] counterValues = { 0, 0, 0, 0, 0 };
    int[][] bonus2 = { { 0, 0, 100, 0, 0 }, { 0, 0, 50, 0, 0 } };
    String[] characterNames = { "长今", "姜一道", "闵政浩" };
    byte charIndex = 0;
    int activeSlot = 0;
    int actionIndex = 0;
    int battleState = 0;
    int[][] choices = { { -1, 0, 0, 0, 0 }, { -1, 0, 0, 0, 0 }, { -1, 0, 0, 0, 0 } };

    // Stores the entry in the first free slot; false when all slots are taken
    public boolean addEntry(int id, int x, int y) {
        boolean added = true;
        int slot = 10;
        for (int k = 0; k < entries.length; k++) {
            // An id of -2 marks a free slot, so -2 cannot be stored as a real id.
            if (entries[k][0] == -2) {
                slot = k;
                break;
            }
        }
        // 10 is one past the last index and means no free slot was found.
        if (slot == 10) {
            added = false;
        } else {
            entries[slot][0] = id;
            entries[slot][1] = x;
            entries[slot][2] = y;
        }
        return added;
    }

    // Frees the slot; false when it was already empty
    public boolean removeEntry(int index) {
        boolean removed = true;
        // index must be 0..9.
        if (entries[index][0] == -2) {
            removed = false;
        } else {
            entries[index][0] = -2;
            entries[index][1] = -2;
            entries[index][2] = -2;
        }
        return removed;
    }

    // Moves used slots to the front and marks the rest empty
    public void compactEntries() {
        // Used entries keep their relative order; only the gaps are squeezed out.
        int next = 0;
        for (int j = 0; j < 10; j++) {
            if (entries[j][0] != -2) {
                entries[next][0] = entries[j][0];
                entries[next][1] = entries[j][1];
                entries[next][2] = entries[j][2];
                next++;
            }
        }
        if (next != 10) {
            for (int j = next; j < 10; j++) {
                entries[j][0] = -2;
                entries[j][1] = -2;
                entries[j][2] = -2;
            }
        }
    }

    // Rolls 0..99: below 50 gives -1, otherwise a result chosen by kind and the roll
    public int pickAnimal(int kind) {
        // The unsigned shift makes the value non-negative, so % 100 stays in 0..99. Kinds without
        // a branch below return the raw roll, 50..99.
        int roll = (new Random().nextInt() >>> 2) % 100;
        if (roll >= 50) {
            if (kind == 0) {
                if (roll % 2 == 0) {
                    roll = 0;
                } else {
                    roll = 14;
                }
            } else if (kind == 1) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 1;
                } else if (mod == 1) {
                    roll = 14;
                } else {
                    roll = 15;
                }
            } else if (kind == 2) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 2;
                } else if (mod == 1) {
                    roll = 8;
                } else {
                    roll = 15;
                }
            } else if (kind == 3) {
                if (roll % 2 == 0) {
                    roll = 3;
                } else {
                    roll = 11;
                }
            } else if (kind == 19) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 19;
                } else if (mod == 1) {
                    roll = 13;
                } else {
                    roll = 15;
                }
            } else if (kind == 4) {
                if (roll % 2 == 0) {
                    roll = 4;
                } else {
                    roll = 12;
                }
            } else if (kind == 5) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 5;
                } else if (mod == 1) {
                    roll = 11;
                } else {
                    roll = 17;
                }
            } else if (kind == 6) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 6;
                } else if (mod == 10) {
                    roll = 13;
                } else {
                    roll = 13;
                }
            } else if (kind == 7) {
                int mod = roll % 3;
                if (mod == 0) {
                    roll = 17;
                } else if (mod == 9) {
                    roll = 13;
                } else {
                    roll = 17;
                }
            }
        } else {
            roll = -1;
        }
        return roll;
    }

    // Returns index of slot containing living animal
    public int livingSlot() {
        // animalState[1] is slot 0's current value.
        if (animalState[1] > 0) {
            return 0;
        }
        return 1;
    }

    public int getStat(int stat) {
        return config[stat];
    }

    // Moves charIndex to the next (or previous) choice whose state is 10; returns its index, or -1 if none
    public int nextTurn(boolean forward) {
        int pad1 = 0;
        int pad2 = 0;
        int slot;
        if (forward) {
            // Only the other two choices are tried, nearest first; the current charIndex itself is
            // never picked. Going forward from charIndex 2, slot 0 is tried, then slot 1.
            slot = (charIndex + 1) % 3 % 3;
            if (choices[slot][4] == 10) {
                charIndex++;
                charIndex %= 3;
            } else {
                slot++;
                slot %= 3;
                if (choices[slot][4] == 10) {
                    charIndex += 2;
                    charIndex %= 3;
                } else {
                    slot = -1;
                }
            }
        } else {
            slot = (charIndex + 2) % 3 % 3;
            if (choices[slot][4] == 10) {
                charIndex += 2;
                charIndex %= 3;
            } else {
                slot += 2;
                slot %= 3;
                if (choices[slot][4] == 10) {
                    // Adding 4 then taking % 3 moves one step forward. Going back from 0, slot 2
                    // is tried first, then slot 1.
                    charIndex += 4;
                    charIndex %= 3;
                } else {
                    slot = -1;
                }
            }
        }
        return slot;
    }

    // Derives the computed columns of bonus2 from column 2
    public void updateBonus() {
        // Worked example with the initial column 2: row 0 gives 100 / 2 + 50 = 100 and 100 / 4 =
        // 25; row 1 gives 50 * 2 + 100 = 200 and 200 / 4 = 50.
        bonus2[0][0] = bonus2[0][2] / 2 + 50;
        bonus2[0][1] = bonus2[0][0] / 4;
        bonus2[0][3] = bonus2[0][0];
        bonus2[1][0] = bonus2[1][2] * 2 + 100;
        bonus2[1][1] = bonus2[1][0] / 4;
        bonus2[1][3] = bonus2[1][0];
    }

    // Reset lanes
    public void resetLanes(int owner) {
        // This must run first so lanes 1 and 2 copy freshly derived values, not stale ones.
        updateBonus();
        choices[0][0] = 0;
        choices[0][1] = 0;
        choices[0][2] = config[2];
        choices[0][3] = config[3];
        choices[0][4] = 0;
        choices[1][0] = owner;
        choices[1][1] = bonus2[0][1];
        choices[1][2] = bonus2[0][0];
        choices[1][3] = bonus2[0][0];
        choices[1][4] = 0;
        choices[2][0] = owner;
        choices[2][1] = bonus2[1][1];
        choices[2][2] = bonus2[1][0];
        choices[2][3] = bonus2[1][0];
        choices[2][4] = 0;
    }

    // Clear change values
    public void clearDeltas() {
        counterValues[0] = 0;
        counterValues[1] = 0;
        counterValues[2] = 0;
        counterValues[3] = 0;
        counterValues[4] = 0;
    }

    // Adds to a configuration stat, capping stat 2 at stat 3 and clamping at zero
    public void addStat(int stat, int delta) {
        // counterValues accumulates the changes until clearDeltas zeroes it.
        config[stat] += delta;
        counterValues[stat] += delta;
        // Cap comes before the clamp, so after this call stat 2 is at most stat 3 and no stat is
        // negative.
        if (stat == 2 && checkCondition(-1)) {
            config[2] = config[3];
            counterValues[stat]--;
        }
        if (config[stat] < 0) {
            config[stat] = 0;
            counterValues[stat]++;
        }
    }

    // Add bonus value, clamped at zero
    public void addBonus(int row, int col, int amount) {
        bonus2[row][col] += amount;
        if (bonus2[row][col] < 0) {
            bonus2[row][col] = 0;
        }
    }

    // True when the current value has reached the limit for the given row (-1 for config)
    public boolean checkCondition(int which) {
        int need = 0;
        int have = 0;
        if (which == -1) {
            need = config[3];
            have = config[2];
        } else if (which == 0) {
            need = bonus2[which][0] + 50;
            have = bonus2[which][0];
        } else if (which == 1) {
            need = bonus2[which][0] / 2 + 50;
            have = bonus2[which][0];
        } else if (which == 1) {
            need = bonus2[which][0] * 2 + 100;
            have = bonus2[which][0];
        }
        if (need <= have) {
            return true;
        }
        return false;
    }

    // Moves cursor in map
    public void moveCursor(int dir) {
        if (dir == 0) {
            // The cursor stays within 0..dims-1 and moves only where isWall returns true.
            // Directions 0 and 1 change position[1], 2 and 3 change position[0].
            if (position[1] > 0 && mapView.isWall(position[0], position[1] - 1)) {
                position[1]--;
            }
        } else if (dir == 1) {
            if (position[1] < mapView.dims[1] - 1 && mapView.isWall(position[0], position[1] + 1)) {
                position[1]++;
            }
        } else if (dir == 2) {
            if (position[0] > 0 && mapView.isWall(position[0] - 1, position[1])) {
                position[0]--;
            }
        } else if (dir == 3 && position[0] < mapView.dims[0] - 1 && mapView.isWall(position[0] + 1, position[1])) {
            position[0]++;
        }
    }

    // Gets label for character, offset by one
    public String getLabel(int index) {
        // The offset means valid indexes are -1..1 for the three names.
        return characterNames[index + 1];
    }

    // Set animal in slot
    public void setAnimal(int slot, int kind) {
        // Each slot holds four ints: kind, current value, second stat, and the value the current
        // one starts from. Kind 3 takes animalStats[6] = 100 and animalStats[7] = 10.
        animalState[slot * 4] = kind;
        // animalStats holds only nine pairs, so kind 19 is mapped to the last pair (indexes 16 and
        // 17). Other kinds must be 0..8.
        if (kind == 19) {
            animalState[slot * 4 + 1] = animalStats[16];
            animalState[slot * 4 + 2] = animalStats[17];
            animalState[slot * 4 + 3] = animalStats[16];
        } else {
            animalState[slot * 4 + 1] = animalStats[kind * 2];
            animalState[slot * 4 + 2] = animalStats[kind * 2 + 1];
            animalState[slot * 4 + 3] = animalStats[kind * 2];
        }
    }

    // Damage lane, returns if alive
    public boolean damageLane(int slot, int choice) {
        // The lane's column 1 is subtracted from the slot's current value; zero or below counts as
        // dead.
        animalState[slot * 4 + 1] -= choices[choice][1];
        if (animalState[slot * 4 + 1] > 0) {
            return true;
        }
        return false;
    }

    // Returns name of animal in active slot
    public String currentName() {
        // The slot's kind is used as an index, so it must not be -1.
        return battle.prefixes[animalState[activeSlot * 4]];
    }

    // Clear all animals
    public void clearAnimals() {
        for (int k = 0; k < 8; k++) {
            animalState[k] = -1;
        }
    }

    // Select first living lane, 0 over 1
    public void selectCurrent() {
        // Uses the same test as livingSlot: slot 0 is chosen whenever its current value is
        // positive.
        if (animalState[1] > 0) {
            activeSlot = 0;
        } else {
            activeSlot = 1;
        }
    }

    // Generate a monster based on distance and level, every step has +10 chance
    public void maybeSpawn() {
        // Manhattan distance from the cursor to where the last battle started.
        int dist = Math.abs(position[0] - targetPos[0]) + Math.abs(position[1] - targetPos[1]);
        // The roll is 0..99, so a spawn needs dist * 10 to exceed roll + 60. At dist 6 it never
        // fires, at dist 7 only rolls 0..9 pass (10%), and from dist 16 on it always fires.
        if ((random.nextInt() >>> 2) % 100 + 60 < dist * 10) {
            // All eight values are reset first, so slot 1 stays -1 when only one animal is set.
            clearAnimals();
            hasText = 16;
            int pick = 0;
            if (mapView.levelNo == 5) {
                setAnimal(0, 0);
                this.messages[0] = "兔子";
                // Any roll from 1 to 99 passes, so a second animal appears 99 times in 100.
                if ((random.nextInt() >>> 2) % 100 > 0) {
                    setAnimal(1, 0);
                    this.messages[1] = "兔子";
                }
            } else if (mapView.levelNo == 6) {
                setAnimal(0, 2);
                this.messages[0] = "黄鼠狼";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 2);
                    this.messages[1] = "黄鼠狼";
                }
            } else if (mapView.levelNo == 7) {
                if (pick > 50) {
                    setAnimal(0, 3);
                    this.messages[0] = "鹿";
                } else {
                    setAnimal(0, 4);
                    this.messages[0] = "虎";
                }
                int roll = (random.nextInt() >>> 2) % 100;
                if (roll > 50) {
                    if (roll > 50) {
                        setAnimal(1, 3);
                        this.messages[1] = "鹿";
                    } else {
                        setAnimal(1, 4);
                        this.messages[1] = "虎";
                    }
                }
            } else if (mapView.levelNo == 8) {
                setAnimal(0, 7);
                this.messages[0] = "熊";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 6);
                    this.messages[1] = "熊";
                }
            } else if (mapView.levelNo == 9) {
                setAnimal(0, 1);
                this.messages[0] = "白兔子";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 1);
                    this.messages[1] = "白兔子";
                }
            } else if (mapView.levelNo == 10) {
                setAnimal(0, 2);
                this.messages[0] = "黄鼠狼";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 2);
                    this.messages[1] = "黄鼠狼";
                }
            } else if (mapView.levelNo == 11) {
                setAnimal(0, 19);
                this.messages[0] = "金鸡";
                if ((random.nextInt() >>> 2) % 100 > 50) {
                    setAnimal(1, 19);
                    this.messages[1] = "金鸡";
                }
            }
            StringBuffer sb = new StringBuffer();
            String[] msgs = this.messages;
            msgs[0] = sb.append(msgs[0]).append(" 来了").toString();
            if (!this.messages[1].equals("")) {
                StringBuffer sb1 = new StringBuffer();
                String[] msgs1 = this.messages;
                msgs1[1] = sb1.append(msgs1[1]).append(" 来了").toString();
            }
        }
    }

    // Spawns one of two preset encounters
    public void spawnEvent(int code) {
        hasText = 16;
        if (code == 100) {
            setAnimal(0, 5);
            setAnimal(1, 5);
            this.messages[0] = "猛虎";
        } else if (code == 1000) {
            setAnimal(0, 7);
            setAnimal(1, 7);
            this.messages[0] = "狗熊";
        }
        StringBuffer sb = new StringBuffer();
        String[] msgs = this.messages;
        msgs[0] = sb.append(msgs[0]).append(" 出现了").toString();
        StringBuffer sb1 = new StringBuffer();
        String[] msgs1 = this.messages;
        msgs1[1] = sb1.append(msgs1[1]).append(" 出现了").toString();
    }

    // Start next battle
    public void resetBattle() {
        releaseImages(10000);
        // Spawn distance in maybeSpawn is measured from here, so at least 7 steps are needed
        // before the next encounter.
        targetPos[0] = position[0];
        targetPos[1] = position[1];
        battleState = 0;
        // A value of 10 in column 4 is what nextTurn looks for, so all three choices can act
        // again.
        choices[0][4] = 10;
        choices[1][4] = 10;
        choices[2][4] = 10;
        // Lanes 1 and 2 start the battle with at least 1 in column 2.
        if (choices[1][2] <= 0) {
            choices[1][2] = 1;
        }
        if (choices[2][2] <= 0) {
            choices[2][2] = 1;
        }
        attackerIndex = 0;
        charIndex = 0;
        activeSlot = 0;
        actionIndex = 0;
        loadLevel();
    }

    // Loads the current level and passes on the id list it needs
    public void loadLevel() {
        String prefix = "";
        if (mapView.levelNo == 5) {
            prefix = "30:";
        } else if (mapView.levelNo == 6) {
            prefix = "31:";
        } else if (mapView.levelNo == 7) {
            prefix = "32:34:";
        } else if (mapView.levelNo == 8) {
            prefix = "34:35:";
        } else if (mapView.levelNo == 9) {
            prefix = "30:";
        } else if (mapView.levelNo == 10) {
            prefix = "31:";
        } else if (mapView.levelNo == 11) {
            prefix = "33:35:";
        }
        mapView.loadLevel(mapView.levelNo);
        // Every id ends in ':', so prefixes and extra ids can be joined without a separator.
        String list = new StringBuffer().append(prefix).append("15:21:27:37:47:51:52:58:").toString();
        // Id 28 is added only when some choice has 2 in column 0.
        if (choices[0][0] == 2 || choices[1][0] == 2 || choices[2][0] == 2) {
            list = new StringBuffer().append(list).append("28:").toString();
        }
        setPassword(2500, list, true);
    }

    public void logMemory(String tag) {
        int freeBytes = (int) Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().totalMemory();
    }

    protected void hideNotify() {
        stopMusic();
    }

    protected void showNotify() {
        // The first show plays nothing. Later shows restart the music that hideNotify stopped.
        if (!firstShow) {
            playMusic("snd1", true);
        } else {
            firstShow = false;
        }
    }

    // Downloads binary data through the proxy at 10.0.0.172, naming the target in X-Online-Host
    public byte[] download(String name) {
        Object pad1 = null;
        Object pad2 = null;
        byte[] data;
        try {
            // Mode 1 is Connector.READ, and the last argument asks for timeout exceptions.
            HttpConnection connection = (HttpConnection) Connector.open(new StringBuffer()
                    .append("http://10.0.0.172:80/").append(name).toString(), 1, true);
            // The request goes to the fixed address above, and this header names the host that
            // should actually serve it.
            connection.setRequestProperty("X-Online-Host", host);
            connection.setRequestProperty("Accept", "*/*");
            InputStream stream = ((InputConnection) connection).openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int value;
            // Reads one byte at a time until end of stream, so the whole body is held in memory.
            while ((value = stream.read()) != -1) {
                buffer.write(value);
            }
            data = buffer.toByteArray();
            buffer.close();
            stream.close();
            ((Connection) connection).close();
        } catch (Exception ex) {
            // Any failure while connecting or reading yields null, so callers must check for it.
            data = null;
        }
        Object pad3 = null;
        return data;
    }

    // Creates image frame from bundled archive
    public Image createFrame(int index) {
        Object pad = null;
        // Each frameOffsets row is {start, length}, and 4 is added to every start. Index 9 decodes
        // 1213 bytes beginning at byte 4.
        return Image.createImage(imageData, frameOffsets[index][0] + 4, frameOffsets[index][1]);
    }
}
