/*
 * Hands out positive int ids for objects and takes them back, keeping the free ids as a list of
 * inclusive (first, last) ranges that starts as the single range 1 to Integer.MAX_VALUE.
 * allocateId takes the lowest id of the first range in the list. release drops the object, then
 * does one of three things: extends a range the id touches, joins two ranges the id bridges, or
 * adds a one-id range.
 */
package com.welletec.android.library;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DownloadRegistry {
    // free id ranges, each a (first, last) pair
    private ArrayList<Pair<Integer, Integer>> freeRanges = new ArrayList<Pair<Integer, Integer>>(16);
    private HashMap<Integer, Object> objects = new HashMap<Integer, Object>(64);

    DownloadRegistry() {
        this.freeRanges.add(new Pair<Integer, Integer>(1, Integer.MAX_VALUE));
    }

    /**
     * Returns 0 and stores nothing when no free range is left. Example: from [(1,MAX)] it returns
     * 1 and leaves [(2,MAX)]; a range (5,5) is removed entirely once 5 is handed out.
     */
    final int allocateId(Object v) {
        int iCurrent = 0;
        int nIds = this.freeRanges.size();
        if (nIds > 0) {
            Pair<Integer, Integer> current = this.freeRanges.get(0);
            iCurrent = current.first;
            if (current.first.equals(current.second)) {
                this.freeRanges.remove(0);
            } else {
                this.freeRanges.set(0, new Pair<Integer, Integer>(current.first + 1, current.second));
            }
            this.objects.put(iCurrent, v);
        }
        return iCurrent;
    }

    public final Collection<Object> getObjects() {
        return this.objects.values();
    }

    final void release(int id) {
        int i = 0;
        // Ids of 0 or less are ignored.
        if (id > 0) {
            this.objects.remove(id);
            int nIds = this.freeRanges.size();
            if (nIds > 0) {
                for (i = 0; i < nIds; i++) {
                    Pair<Integer, Integer> current = this.freeRanges.get(i);
                    if (i > 0) {
                        // Id just below this range's start, with 1 wrapping back to
                        // Integer.MAX_VALUE; releasing exactly that id extends the range downward.
                        int iPrev = current.first > 1 ? current.first - 1 : Integer.MAX_VALUE;
                        if (id == iPrev) {
                            this.freeRanges.set(i, new Pair<Integer, Integer>(id, current.second));
                            break;
                        } else if (1 < iPrev ? id > 1 || id < iPrev : id > 1 && id < iPrev) {
                            this.freeRanges.add(i, new Pair<Integer, Integer>(id, id));
                            break;
                        }
                    }
                    // A range whose second is less than its first wraps past Integer.MAX_VALUE
                    // back to 1, so membership is tested on both ends.
                    boolean inRange = current.second < current.first
                            ? id >= current.first || id <= current.second
                            : id >= current.first && id <= current.second;
                    // a released id must not already be free
                    assert !inRange;
                    // Id just after this range's end, wrapping MAX_VALUE to 1. Example:
                    // [(5,MAX),(2,2)] and release(3) reaches (2,2), matches 3 and becomes
                    // [(5,MAX),(2,3)].
                    int iNext = current.second < Integer.MAX_VALUE ? current.second + 1 : 1;
                    if (id == iNext) {
                        Pair<Integer, Integer> pairNext;
                        if (i + 1 < nIds) {
                            pairNext = this.freeRanges.get(i + 1);
                        } else {
                            pairNext = null;
                        }
                        // If the id also sits just below the next range, the two ranges are joined
                        // into one and the next entry is removed.
                        if (pairNext != null && id == (pairNext.first > 1 ? pairNext.first - 1 : Integer.MAX_VALUE)) {
                            this.freeRanges.set(i, new Pair<Integer, Integer>(current.first, pairNext.second));
                            this.freeRanges.remove(i + 1);
                            break;
                        }
                        this.freeRanges.set(i, new Pair<Integer, Integer>(current.first, id));
                        break;
                    }
                }
            }
            // Reached only when the loop ran to the end without a break. Example: [(4,MAX)] and
            // release(2) appends (2,2), so the next allocateId still returns 4.
            if (i == nIds) {
                this.freeRanges.add(new Pair<Integer, Integer>(id, id));
            }
        }
    }

    public final Object get(int id) {
        return this.objects.get(id);
    }
}
