/**
 * Only reads state from the BattleCanvas and its dishCombo, and never changes it.
 */
class ConditionChecker {
    /**
     * Every check reads stats, counters and dishCombo through this reference when it is called, so
     * results follow the game's current values.
     */
    BattleCanvas game;
    /**
     * Keeps the given canvas for later reads; nothing is computed here.
     */
    public ConditionChecker(BattleCanvas game) {
        this.game = game;
    }
    
    /**
     * result starts false and each matched branch sets it once, so unlisted codes and code 1300
     * fall straight through to the return with false.
     */
    public boolean isConditionMet(int code) {
        boolean result = false;
        // Codes are compared in this chain one after another, so the first matching code decides
        // and the others are skipped.
        if (code == 100) {
            // For example, stats[2] = 50 and counters[1] = 20 gives 30, which passes; counters[1]
            // = 21 fails.
            if (game.stats[2] - game.counters[1] >= 30) {
                result = true;
            } else {
                result = false;
            }
        } else if (code == 301) {
            // Code 301 applies the same stats[2] minus counters[1] threshold as code 100.
            if (game.stats[2] - game.counters[1] >= 30) {
                result = true;
            } else {
                result = false;
            }
        } else if (code == 302) {
            // Codes 302 and 303 both need stats[1] of at least 20, so 20 passes and 19 fails.
            if (game.stats[1] >= 20) {
                result = true;
            } else {
                result = false;
            }
        } else if (code == 303) {
            if (game.stats[1] >= 20) {
                result = true;
            } else {
                result = false;
            }
        } else if (code == 400) {
            // Code 400 repeats the threshold of codes 100 and 301 on the same two fields.
            if (game.stats[2] - game.counters[1] >= 30) {
                result = true;
            } else {
                result = false;
            }
        } else if (code == 1300) {
            // never met
        } else if (code == 1500) {
            // Code 1500 depends on dishCombo.current. Values 0 to 8 are handled, and any other value
            // returns false.
            if (game.dishCombo.current == 0){
                // Both bounds are inclusive: slots[3] of 8, 9 or 10 passes, while 7 and 11 fail;
                // only slots[3] matters when current is 0.
                if (game.dishCombo.slots[3] >= 8 && game.dishCombo.slots[3] <= 10) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 1){
                if (game.dishCombo.slots[3] >= 8 && game.dishCombo.slots[3] <= 10) {
                    // Reached only after slots[3] passed; slots[4] must then fall in 16..18, so
                    // slots[3] = 9 with slots[4] = 17 gives true.
                    if (game.dishCombo.slots[4] >= 16 && game.dishCombo.slots[4] <= 18) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 2){
                // && binds tighter than ||, so this reads as slots[3] in 0..7, or slots[3] equal to
                // 19.
                if (game.dishCombo.slots[3] >= 0 && game.dishCombo.slots[3] <= 7 || game.dishCombo.slots[3] == 19) {
                    if (game.dishCombo.slots[4] >= 11 && game.dishCombo.slots[4] <= 13) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 3){
                if (game.dishCombo.slots[3] >= 8 && game.dishCombo.slots[3] <= 10) {
                    // Here slots[4] must be exactly 15, not a range.
                    if (game.dishCombo.slots[4] == 15) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 4){
                // Current 4 uses the same slots[3] set as current 2, paired with an exact slots[4]
                // of 14.
                if (game.dishCombo.slots[3] >= 0 && game.dishCombo.slots[3] <= 7 || game.dishCombo.slots[3] == 19) {
                    if (game.dishCombo.slots[4] == 14) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 5){
                // From current 5 on, three slots are tested in turn, slots[3] to slots[5], and the
                // first failing slot sets false.
                if (game.dishCombo.slots[3] == 15) {
                    if (game.dishCombo.slots[4] >= 11 && game.dishCombo.slots[4] <= 13) {
                        // Same precedence as above: slots[5] in 0..7, or equal to 19. For example
                        // slots 15, 12, 19 pass, while 15, 12, 8 fail.
                        if (game.dishCombo.slots[5] >= 0 && game.dishCombo.slots[5] <= 7 || game.dishCombo.slots[5] == 19) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 6){
                if (game.dishCombo.slots[3] >= 0 && game.dishCombo.slots[3] <= 7 || game.dishCombo.slots[3] == 19) {
                    if (game.dishCombo.slots[4] == 14) {
                        if (game.dishCombo.slots[5] >= 11 && game.dishCombo.slots[5] <= 13) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 7){
                // Current 7 needs exact values 14 and 15 in slots[3] and slots[4], then slots[5]
                // in 16..18.
                if (game.dishCombo.slots[3] == 14) {
                    if (game.dishCombo.slots[4] == 15) {
                        if (game.dishCombo.slots[5] >= 16 && game.dishCombo.slots[5] <= 18) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (game.dishCombo.current == 8){
                // Game 8 does not look at slots[3]; only slots[4] and slots[5] decide.
                if (game.dishCombo.slots[4] >= 11 && game.dishCombo.slots[4] <= 13) {
                    // For example slots[4] = 12 with slots[5] = 14 passes, whatever slots[3]
                    // holds.
                    if (game.dishCombo.slots[5] == 14) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        // Every path ends here with the single result variable; no branch returns early.
        return result;
    }
}
